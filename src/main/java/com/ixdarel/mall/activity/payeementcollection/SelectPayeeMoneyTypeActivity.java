/*
 * Shows a bottom sheet listing the collection types fetched for one payee account, and returns the
 * picked type's name and id to the caller as the activity result. initView sizes the window and
 * starts the fetch, while doBusiness builds the adapter over the same list that the fetch callback
 * refills and wires up row clicks and pull-to-refresh. A row click marks the row at once and posts
 * a message that, 300 ms later, sets the result and runs the closing animation. A back press or a
 * tap outside the panel instead returns empty strings, and the isFirstInActivity flag lets only
 * the first of these paths set a result and close.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.CollectionTypeVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CollectionPaymentManager;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionPaymentResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收款类型
 */
@SuppressLint("DefaultLocale")
public class SelectPayeeMoneyTypeActivity extends MyActivity {
	// 收款类型列表对应的数组
	private List<CollectionTypeVO> payeeAcountTypes = new ArrayList<CollectionTypeVO>();
	/**
	 * Built over payeeAcountTypes itself, so clearing and refilling that list in the fetch
	 * callback also changes the adapter's data.
	 */
	private SelectPayeeMoneyTypeAdater payeeMoneyTypeAdapter; // 收款类型适配器
	/**
	 * Starts true and is set false by the first path that sets a result, so a second click, back
	 * press or outside tap during the 300 ms delay or the closing animation does nothing.
	 */
	private boolean isFirstInActivity = true;
	private String payeeAcounId; // 收款账户的id
	/**
	 * Only a loop variable for the fetch callback; after a refill it holds the last copied type.
	 */
	private CollectionTypeVO collectionAccountVO = null;
	private String activityName; // 上一个activiyt的名称
	private String payeeTypeValue; // 上个页面选择的支付类型
	@ViewInject(R.id.select_payee_windows_cancel)
	private RelativeLayout cancelPayeeWindows; // 整个弹窗之外的布局
	@ViewInject(R.id.payee_account)
	private TextView payeeStlyeTitle; // 动态改变title的名称
	@ViewInject(R.id.select_payee_pupwindows_style)
	private RelativeLayout select_payee_rl; // 选择账户的布局
	@ViewInject(R.id.list_payee_acount)
	private ListView payeeListView; // 账户列表
	@ViewInject(R.id.payee_refresh_fl)
	private PtrClassicFrameLayout mRefresh; // 下拉刷新的布局
	@ViewInject(R.id.search_layout)
	private RelativeLayout searchLayout;
	@ViewInject(R.id.search_payeeacount_btn)
	private Button searchPayeeacountBtn;

	@Override
	public void doBusiness(Context arg0) {
		// The type name the caller had chosen; the adapter compares it with each row's name to
		// show the check mark on first display.
		payeeTypeValue = getIntent().getStringExtra("payeeTypeValue");
		payeeMoneyTypeAdapter = new SelectPayeeMoneyTypeAdater(
				getApplicationContext(), payeeAcountTypes,
				"selectPayeeTypeAct", payeeTypeValue);
		payeeListView.setAdapter(payeeMoneyTypeAdapter);
		activityName = getIntent().getStringExtra("ActivityName");
		payeeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks act only when the activity was opened from PayeementCollectionActivity;
				// from any other caller, rows cannot be picked.
				if ("PayeementCollectionActivity".equals(activityName)) {
					// Clearing the adapter's marker stops getView from re-marking the caller's
					// earlier type, so only the clicked row stays checked.
					payeeMoneyTypeAdapter.changeStr(); // 修改str，便于更新画面
					payeeMoneyTypeAdapter.updateSelect(position);
					Message msg = mHandler.obtainMessage();
					msg.obj = position;
					msg.what = 0;
					// The 300 ms delay lets the check mark be drawn before the sheet closes.
					mHandler.sendMessageDelayed(msg, 300);
				}
			}
		});
		mRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDataOfPayeeType(); // 获取数据
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				mRefresh.refreshComplete();
				// A pull is allowed only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						payeeListView, header);
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_payeeacount);
		ViewUtils.inject(this);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE); // 设置弹窗的高度
		int height = wm.getDefaultDisplay().getHeight();
		// Full width and two thirds of the screen height; for example, a height of 1920 gives 1920
		// - 640 = 1280, and with integer division a height of 1000 gives 1000 - 333 = 667.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height - height / 3);
		getWindow().setGravity(Gravity.BOTTOM);
		// Outside touches do not finish the window by themselves; the outer layout's click handler
		// cancels instead, so a result is still set.
		setFinishOnTouchOutside(false);
		searchLayout.setVisibility(View.GONE);
		payeeStlyeTitle.setText("选择收款类型");
		payeeAcounId = getIntent().getStringExtra("payeeAcountId");
		getDataOfPayeeType(); // 获取支付类型
		mRefresh.setLastUpdateTimeRelateObject(this);
	}

	/**
	 * Runs on the main thread; msg.obj carries the clicked position as an Integer, which indexes
	 * payeeAcountTypes directly.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFirstInActivity) {
				isFirstInActivity = false;
				int position = (Integer) msg.obj;
				Intent intent = new Intent();
				String newPayeeAcountName = payeeAcountTypes.get(position).name
						.toString();
				String newPayeeTypeId = payeeAcountTypes.get(position).typeId
						.toString();
				intent.putExtra("PayType", newPayeeAcountName);
				intent.putExtra("PayTypeId", newPayeeTypeId);
				// The request-code constant is passed as the result code, so the caller must read
				// it from resultCode.
				setResult(
						PayeementCollectionActivity.REQUEST_CODE_PAYEE_TYPE,
						intent);
				closeAnimation();
			}
		}
	};

	@Override
	public void onBackPressed() {
		if (isFirstInActivity) {
			isFirstInActivity = false;
			Intent intent = new Intent();
			// An empty name and id tell the caller that no type was picked.
			intent.putExtra("PayType", "");
			intent.putExtra("PayTypeId", "");
			setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_TYPE,
					intent);
			closeAnimation();
		}
	}

	public void closeAnimation() {
		Animation mAnimClose = AnimationUtils.loadAnimation(this,
				R.anim.anim_raise_bottom_out_fast);
		// Keeps the panel at its end state so it does not flash back into place before finish()
		// runs.
		mAnimClose.setFillAfter(true);
		mAnimClose.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The activity closes only when the slide-out ends, and the result set earlier is
				// delivered at that point.
				finish();
				overridePendingTransition(R.anim.anim_raise_bottom_in_fast,
						R.anim.anim_raise_bottom_out_fast);
			}
		});
		select_payee_rl.setAnimation(mAnimClose);
		select_payee_rl.startAnimation(mAnimClose);
	}

	/**
	 * 取消该选择窗口
	 */
	@OnClick({ R.id.select_payee_windows_cancel })
	private void cancelSelectPayWindow(View view) {
		if (isFirstInActivity) {
			isFirstInActivity = false;
			Intent intent = new Intent();
			intent.putExtra("PayType", "");
			intent.putExtra("PayTypeId", "");
			setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_TYPE,
					intent);
			closeAnimation();
		}
	}

	private void getDataOfPayeeType() {
		CollectionPaymentManager.getInstance().getCollectionTypes(
				this,
				payeeAcounId,
				false,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetCollectionPaymentResponse>(
						new OnCubeHttpResultListener<JavaGetCollectionPaymentResponse>() {

							@Override
							public void onSuccess(
									JavaGetCollectionPaymentResponse data) {

								// Only respCode "0" replaces the list; any other code leaves the
								// current rows as they are, and a failed request just shows a
								// message.
								if ("0".equals(data.getRespCode())) {
									payeeAcountTypes.clear();

									int toltalCount = data.dataMap.collectionTypeList
											.size();
									for (int i = 0; i < toltalCount; i++) {
										collectionAccountVO = data.dataMap.collectionTypeList
												.get(i);
										payeeAcountTypes
												.add(collectionAccountVO);
									}

									// Resets every row's flag to false for the new list size; the
									// caller's preselection is then re-applied in getView while
									// the marker is still set.
									payeeMoneyTypeAdapter.updateListView();
									payeeMoneyTypeAdapter.notifyDataSetChanged();

								} else {
									return;
								}
							}

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("获取数据失败");
							}
						}, this));
	}
}
