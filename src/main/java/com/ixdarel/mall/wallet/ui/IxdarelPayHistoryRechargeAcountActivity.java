/*
 * Lists the accounts the logged-in member has recharged before and returns the tapped one to the
 * caller. doBusiness looks up the member, fetches the history through EpayManager, and replaces
 * the shared list that the inner adapter reads directly. changeBackGround then shows either the
 * list or an empty-state view. The title bar's right button toggles an edit mode that enables each
 * row's delete icon. Tapping a delete icon opens a popup and records the row, and the popup's
 * delete button hands that row to delHistoryRecAcct.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletGetRechargeHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetRechargeHistroyResponse.RechargeHistroyAO;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.DelPopupWindow;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史充值页面
 */
public class IxdarelPayHistoryRechargeAcountActivity extends
		WalletTitleBaseActivity {

	@ViewInject(R.id.history_acount_listview)
	private ListView historyAcountListview;
	@ViewInject(R.id.no_etpay_history_acount_ll)
	private LinearLayout noEtpayHistoryAcountLL;
	
	/**
	 * Edit-mode flag. The adapter reads it on every getView to enable or disable the delete icons.
	 */
	private Boolean ischange = false;
	/**
	 * Number of rows from the last successful fetch; changeBackGround uses it to pick between the
	 * list and the empty view.
	 */
	private int toltalCount = 0;

	/**
	 * Row whose delete icon opened the current popup; read when the popup's delete button is
	 * pressed.
	 */
	private int postionItem;
	private Member mMember;
	/**
	 * Shared with the adapter. It starts empty so getCount returns 0 before the response arrives,
	 * and onSuccess swaps in the server list.
	 */
	public  List<RechargeHistroyAO>  mRechargeHistroyAOs;
	private HistoryRechargeAcountAdapter mHistoryRecAcountAdapter;

	@Override
	public void doBusiness(Context context) {
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult)) {
			 mMember = lresult.getMemberVO();
		}
		mRechargeHistroyAOs = new ArrayList<RechargeHistroyAO>();
		intData();
		clickEditButton();
		onClickItem();
		
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.history_recharge_acount_title);
		// Enlarges the right title button and labels it "编辑" (edit). It stays hidden until the
		// history loads with at least one row.
		mTitleHeaderBar.getmRightBtnView().setTextSize(18);
		mTitleHeaderBar.getmRightBtnView().setText("编辑");
		setContentView(R.layout.history_recharge_acount_activity);
		ViewUtils.inject(this);
		// The adapter is created here, before doBusiness fetches data, because the edit toggle and
		// onSuccess both call notifyDataSetChanged on it.
		mHistoryRecAcountAdapter = new HistoryRechargeAcountAdapter(this);
		historyAcountListview.setAdapter(mHistoryRecAcountAdapter);
		// The list stays hidden until changeBackGround runs after the first response.
		historyAcountListview.setVisibility(View.GONE);
	}

	public Boolean clickEditButton() {
		mTitleHeaderBar.getmRightBtnView().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each click flips the flag and relabels the button, "完成" (done) while
						// editing. Refreshing the adapter then re-enables or disables every
						// visible delete icon.
						if (ischange) {
							mTitleHeaderBar.getmRightBtnView().setText("编辑");
							ischange = !ischange ? true : false;
						} else {
							mTitleHeaderBar.getmRightBtnView().setText("完成");
							ischange = !ischange ? true : false;
						}
						mHistoryRecAcountAdapter.notifyDataSetChanged();
					}

				});
		// Returns the flag's value when the listener is registered, not its value after later
		// clicks.
		return ischange;
	}

	/**
	 * 初始化历史充值数据
	 */
	private void intData() {
		showProgress();
		EpayManager.getInstance().getRechargeHistroy(this, mMember.getId(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetRechargeHistroyResponse>(
						new OnCubeHttpResultListener<JavaWalletGetRechargeHistroyResponse>() {

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("请求数据失败");
								cancelProgress();
							}

							@Override
							public void onSuccess(
									JavaWalletGetRechargeHistroyResponse data) {
								// The adapter reads this field directly, so replacing the
								// reference followed by notifyDataSetChanged is enough to show the
								// new rows.
								mRechargeHistroyAOs = data.dataMap.rechargeAccounts;
								if (mRechargeHistroyAOs != null && mRechargeHistroyAOs.size() > 0) {
									toltalCount = mRechargeHistroyAOs.size();
									mTitleHeaderBar.getmRightBtnView()
											.setVisibility(View.VISIBLE);
									mHistoryRecAcountAdapter
											.notifyDataSetChanged();
								} else {
									toltalCount = 0;
								}
								cancelProgress();
								// Runs on both empty and non-empty results, so the empty view
								// appears when there is no history.
								changeBackGround();
							}
						}, this));
	}

	public void onClickItem() {
		historyAcountListview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// The caller receives the row's realname as BANK_TRUN_NAME and its
						// accountname as BANK_ACOUNT, together with RESULT_OK.
						intent.putExtra("BANK_TRUN_NAME",
								mRechargeHistroyAOs.get(position).realname);
						intent.putExtra("BANK_ACOUNT",
								mRechargeHistroyAOs.get(position).accountname);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.old_o_exit_tran,
								R.anim.old_o_enter_tran);
					}
				});
	}

	public void changeBackGround() {
		if (toltalCount == 0) {
			noEtpayHistoryAcountLL.setVisibility(View.VISIBLE);
			historyAcountListview.setVisibility(View.GONE);
			mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
		} else {
			noEtpayHistoryAcountLL.setVisibility(View.GONE);
			historyAcountListview.setVisibility(View.VISIBLE);
			mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows progress and looks up the server id of the row at the given position.
	 */
	private void delHistoryRecAcct(int postion) {
		showProgress();
		mMember.getId();
		String id = mRechargeHistroyAOs.get(postion).id;
	}

	public class HistoryRechargeAcountAdapter extends BaseAdapter {

		private Context mContext;

		public HistoryRechargeAcountAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mRechargeHistroyAOs == null ? 0 : mRechargeHistroyAOs
					.size();
		}

		@Override
		public Object getItem(int position) {
			return mRechargeHistroyAOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply list positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the view tag, so the child lookups happen
			// only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.history_recharge_acount_item, null);
				holder.mHistoryRecActName = (TextView) convertView
						.findViewById(R.id.history_recharge_acount_name);
				holder.mHistoryRecAcount = (TextView) convertView
						.findViewById(R.id.history_recharge_acount);
				holder.deleteAcountImage = (ImageView) convertView
						.findViewById(R.id.delete_history_recharge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RechargeHistroyAO mRechargeHistroyAO =  mRechargeHistroyAOs.get(position);
			holder.mHistoryRecActName.setText(mRechargeHistroyAO.realname);
			holder.mHistoryRecAcount.setText(mRechargeHistroyAO.accountname);
			// A disabled view does not fire its click listener, so delete works only in edit mode
			// even though a listener is always attached.
			if (ischange) {
				holder.deleteAcountImage.setEnabled(true);
				holder.deleteAcountImage.setFocusable(true);
			} else {
				holder.deleteAcountImage.setEnabled(false);
				holder.deleteAcountImage.setFocusable(false);
			}
			// Listeners are rebound on every call because a recycled row may now show a different
			// position.
			addListener(holder, position, parent);
			holder.deleteAcountImage.setTag(position);
			return convertView;
		}

		private DelPopupWindow delPopupWindow;

		private void addListener(ViewHolder holder, final int position,
				final ViewGroup parent) {
			holder.deleteAcountImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					delPopupWindow = new DelPopupWindow((Activity) mContext,
							itemOnClickListener, "", "", mRechargeHistroyAOs.get(position));
					// 显示窗口
					delPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, Utils.dp2px(mContext, 16)); // 设置layout在PopupWindow中显示的位置
					WindowManager.LayoutParams params = ((Activity) mContext)
							.getWindow().getAttributes();
					// Dims the activity window to 70% opacity while the popup is open.
					params.alpha = 0.7f;
					((Activity) mContext).getWindow().setAttributes(params);
					postionItem = position;

				}

			});

		}

		/**
		 * Any popup button dismisses the popup; only the delete button acts on the recorded row.
		 */
		private OnClickListener itemOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				delPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.popwindow_btn_del:
					delHistoryRecAcct(postionItem);
					break;
				default:
					break;
				}

			}

		};

		public final class ViewHolder {
			public TextView mHistoryRecActName;
			public TextView mHistoryRecAcount;
			public ImageView deleteAcountImage;
		}
	}

}
