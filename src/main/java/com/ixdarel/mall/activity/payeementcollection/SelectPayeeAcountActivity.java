/*
 * Shows a bottom-anchored window that loads collection accounts page by page, lets the user pick
 * one, and hands the choice back to the caller through setResult. doBusiness wires row taps,
 * scroll-driven paging, pull-to-refresh and the search field. refreshTask resets paging and calls
 * loadDataTask, whose network callbacks post messages to mHandler; mHandler appends each page to
 * payeeAcounts, the list the adapter also holds, and updates the footer. requestSerial tags each
 * load so results from an earlier refresh are dropped, and isFirstInActivity lets only the first
 * of select, back or cancel return a result and close.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.CollectionAccountVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CollectionPaymentManager;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionAccountResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.CircularProgress;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

public class SelectPayeeAcountActivity extends MyActivity {

	public static int REQUEST_CODE_ETM_ACOUNT = 0;
	// 选择收款账号
	@ViewInject(R.id.select_payee_windows_cancel)
	private RelativeLayout cancelPayeeWindows;
	@ViewInject(R.id.search_payeeacount_btn)
	private Button searchPayeeacountBtn;
	@ViewInject(R.id.list_payee_acount)
	private ListView payeeListView;

	@ViewInject(R.id.search_acount_et)
	private EditText searchPayeeacountEt;

	@ViewInject(R.id.payee_refresh_fl)
	private PtrClassicFrameLayout mRefresh;

	@ViewInject(R.id.select_payee_pupwindows_style)
	private RelativeLayout select_payee_rl;// 弹出界面

	// 界面加载失败
	protected static final int FAIL = 0;
	// 界面加载成功
	protected static final int SUCCESS = 1;
	// 请求成功 有数据
	protected static final int SUCCESS_HAS_DATA = 2;
	// 请求成功 无数据
	protected static final int SUCCESS_NO_DATA = 3;
	/**
	 * Posted 300 ms after updateSelect, so the row's mark is drawn before the result is returned
	 * and the window closes.
	 */
	protected static final int SELECT_ACOUNT = 4;

	private TextView mTvNotification;
	private CircularProgress mPgNotification;
	private LinearLayout mLlLoadingContainer;
	private TextView mTvPageHint;

	private View loadingView;
	private PtrClassicFrameLayout refreshView;

	private SelectPayeeAcountAdapter payeeAcountAdapter;
	private List<CollectionAccountVO> payeeAcounts;
	/**
	 * True while a page request is outstanding, and loadDataTask starts no other request then; the
	 * callbacks of the current serial clear it, and so does refreshTask.
	 */
	private boolean requestNetworkingFlag;
	/**
	 * Incremented by every refreshTask; each request captures it, and a callback or message
	 * carrying an older value is ignored.
	 */
	private int requestSerial = 0;
	private String accountName = "";
	/**
	 * Account name the caller passed in; the adapter marks the row with the same account name as
	 * selected on first display.
	 */
	private String accountNameFromUpActivity = "";
	private String payeeTypeId = "";
	private String realName = "";

	private String activityName;
	/**
	 * Passed to the adapter as its activity string: being non-empty it enables the pre-selection,
	 * and being unequal to "FromSelectETMActivity" it makes rows show the real name.
	 */
	private String selectFromPayeeConllection = "selectFromPayeeConllection";

	/**
	 * Number of pages loaded so far; the next request asks for page + 1.
	 */
	private int page = 0;
	private int pageSize = 15;
	/**
	 * Zero means unknown; it is read from the response only when the first page arrives (page
	 * becomes 1).
	 */
	private int totalPage = 0;
	private boolean isSearch = false;
	private String seachStr = "";
	private View mLineView;
	/**
	 * One-shot guard shared by row selection, back and cancel: only the first of them sets a
	 * result and starts the close animation.
	 */
	private boolean isFirstInActivity = true;
	/**
	 * Only the very first load hides the footer spinner; every later load shows it.
	 */
	private boolean isFirstLoadData = true;

	/**
	 * Needs initView to have run first, since refreshView, loadingView and mTvPageHint are created
	 * there.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void doBusiness(Context mContext) {

		accountNameFromUpActivity = getIntent().getStringExtra("PayeeAcountValue");

		payeeAcounts = new ArrayList<CollectionAccountVO>();
		// The adapter gets this same list object, so clear and addAll here change what it shows
		// once it is notified.
		payeeAcountAdapter = new SelectPayeeAcountAdapter(getApplicationContext(), payeeAcounts, selectFromPayeeConllection, accountNameFromUpActivity);
		payeeListView.setAdapter(payeeAcountAdapter);
		activityName = getIntent().getStringExtra("ActivityName");

		payeeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0是列表头部
				if (position != 0) {
					// Taps only select when the caller is PayeementCollectionActivity; otherwise
					// they do nothing.
					if ("PayeementCollectionActivity".equals(activityName)) {// 真正的收款方式
						// Clearing the adapter's string stops its name-based pre-selection from
						// overriding the tapped row; position - 1 skips the header, so tapping
						// position 3 selects account index 2.
						payeeAcountAdapter.changeStr();
						payeeAcountAdapter.updateSelect(position - 1);
						Message mHandlerMsg = mHandler.obtainMessage();
						mHandlerMsg.obj = position - 1;
						mHandlerMsg.what = SELECT_ACOUNT;
						mHandler.sendMessageDelayed(mHandlerMsg, 300);
					}
				}
			}
		});

		// 添加 ListView的滑动事件监听
		payeeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int arg1) {

				// Requests the next page during a fling or touch scroll once fewer than pageSize
				// rows lie past the first visible one; with first visible 10 and a count of 24 (22
				// accounts plus header and footer), 10 + 15 = 25 > 24 triggers a load.
				if (arg1 == SCROLL_STATE_FLING || arg1 == SCROLL_STATE_TOUCH_SCROLL) {

					if (view.getFirstVisiblePosition() + pageSize > view.getCount()) {
						seachStr = searchPayeeacountEt.getText().toString();
						// Repeated scroll events are harmless because loadDataTask skips when a
						// request is pending or the last page is loaded.
						loadDataTask(seachStr, "");
					}

					// The page hint is hidden while scrolling and shown again when the list is
					// idle.
					mTvPageHint.setVisibility(View.GONE);
				} else {
					mTvPageHint.setVisibility(View.VISIBLE);
				}
			}
		});

		refreshView.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Every pull check clears isSearch, so pulled refreshes get the plain-list footer
				// text even when the field holds a query.
				isSearch = false;
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, payeeListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				seachStr = searchPayeeacountEt.getText().toString();
				refreshTask(seachStr, "");
			}
		});

		// The first load starts 100 ms after setup: autoRefresh calls onRefreshBegin, which runs
		// refreshTask with the field's current text.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
				refreshView.autoRefresh();
			}
		}, 100);

		searchPayeeacountEt.addTextChangedListener(new watcher());
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		setContentView(R.layout.activity_select_payeeacount);
		ViewUtils.inject(this);

		// The window takes two thirds of the screen height at the bottom; for a 1920 px display
		// that is 1920 - 640 = 1280 px.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height - height / 3);
		getWindow().setGravity(Gravity.BOTTOM);
		// Outside touches do not close the window, so it ends only through a selection, back or
		// the cancel view.
		setFinishOnTouchOutside(false);

		refreshView = (PtrClassicFrameLayout) findViewById(R.id.payee_refresh_fl);
		loadingView = LayoutInflater.from(this).inflate(R.layout.view_recharge_list_bottom_loading, null);
		mLineView = LayoutInflater.from(this).inflate(R.layout.under_line_view, null);
		mLineView.setVisibility(View.GONE);
		mLlLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.ll_loading_container);
		mTvNotification = (TextView) loadingView.findViewById(R.id.tv_bottom_loding_notification);
		mTvNotification.setText("没有更多信息了");
		mPgNotification = (CircularProgress) loadingView.findViewById(R.id.cp_bottom_loding_progress);

		mTvPageHint = (TextView) findViewById(R.id.tv_recommander_page_hint);

		// The header occupies list position 0, so every item position is one above its index in
		// payeeAcounts.
		payeeListView.addHeaderView(mLineView);
		payeeListView.addFooterView(loadingView);

		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加载失败的点击事件
			}
		});
	}

	/**
	 * Requests the next page only while more pages may exist (totalPage unknown as 0, or page
	 * below it) and no request is pending. Without a network connection it shows the network-error
	 * footer and ends the refresh spinner instead. Results come back through mHandler.
	 */
	private void loadDataTask(String mAcountName, String mPayeeTypeId) {

		if ((page < totalPage || totalPage <= 0) && (!requestNetworkingFlag)) {
			if (!Utils.isNetworkAvailable(this)) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setEnabled(false);
				mTvNotification.setText("网络异常");
				refreshView.refreshComplete();
				mLineView.setVisibility(View.GONE);
				mPgNotification.setVisibility(View.GONE);
			} else {
				mTvNotification.setText("正在玩命加载中...");
				if (isFirstLoadData) {
					mLlLoadingContainer.setVisibility(View.GONE);
					mPgNotification.setVisibility(View.GONE);
				} else {
					mLlLoadingContainer.setVisibility(View.VISIBLE);
					mPgNotification.setVisibility(View.VISIBLE);
				}
				isFirstLoadData = false;
				requestNetworkingFlag = true;
				// Captured per request so callbacks can tell whether a refreshTask happened since;
				// if it did, they return without touching any state.
				final int serial = requestSerial;
				CollectionPaymentManager.getInstance().getCollectionAccount(this, mAcountName, mPayeeTypeId, page + 1, pageSize, false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetCollectionAccountResponse>(new OnCubeHttpResultListener<JavaGetCollectionAccountResponse>() {
					@Override
					public void onFailure(FailData failData) {
						if (serial != requestSerial) {
							return;
						}
						requestNetworkingFlag = false;
						mHandler.sendEmptyMessage(FAIL);
					}

					@Override
					public void onSuccess(JavaGetCollectionAccountResponse data) {
						if (serial != requestSerial) {
							return;
						}
						requestNetworkingFlag = false;
						// A response code other than "0" only ends the refresh and hides the
						// footer container, through SUCCESS_NO_DATA; page is not advanced.
						if (data.getRespCode().equals("0")) {
							ArrayList<CollectionAccountVO> list = data.dataMap.collectionAccountList;

							// page is advanced here in the callback, so the handler later reads
							// the new value; after the first success it is 1 and totalPage is
							// taken from this response.
							page++;

							if (page == 1) {
								try {
									totalPage = data.dataMap.totalPage;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							Message message = mHandler.obtainMessage();
							message.what = SUCCESS_HAS_DATA;
							// The serial travels with the message, so a page posted before a
							// refresh but handled after it is dropped by mHandler.
							message.arg1 = serial;
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("JavaGetCollectionAccountResponse", data);
							mBundle.putParcelableArrayList("collectionAccountList", list);
							message.setData(mBundle);
							mHandler.sendMessage(message);
							loadingView.setVisibility(View.VISIBLE);
						} else {
							mHandler.sendEmptyMessage(SUCCESS_NO_DATA);
						}
					}
				}, this));
			}
		}

	}

	/**
	 * Clears the list, resets paging and bumps the serial, so responses still in flight are
	 * ignored. It also clears requestNetworkingFlag, letting the new load start even while an
	 * older request is pending.
	 */
	private void refreshTask(String mAcountName, String mPayeeTypeId) {
		mLlLoadingContainer.setVisibility(View.VISIBLE);
		payeeAcounts.clear();
		page = 0;
		totalPage = 0;
		requestSerial++;
		requestNetworkingFlag = false;
		loadDataTask(mAcountName, mPayeeTypeId);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the failure text in the footer and resets all selection flags.
			case FAIL:
				refreshView.refreshComplete();
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				mTvNotification.setText("加载失败");
				mPgNotification.setVisibility(View.GONE);
				payeeAcountAdapter.updateListView();
				isSearch = false;
				break;
			case SUCCESS_HAS_DATA:
				// Drops a page that belongs to an earlier refresh.
				if (msg.arg1 != requestSerial) {
					break;
				}
				JavaGetCollectionAccountResponse jam = (JavaGetCollectionAccountResponse) msg.getData().getSerializable("JavaGetCollectionAccountResponse");
				ArrayList<CollectionAccountVO> list = msg.getData().getParcelableArrayList("collectionAccountList");
				payeeAcounts.addAll(list);

				// Shows pages loaded over total, for example "2/5".
				mTvPageHint.setText(page + "/" + totalPage);

				mLineView.setVisibility(View.VISIBLE);
				// An empty page stops here after notifying the adapter.
				if (list.size() == 0) {// 返回的数据为空
					mLineView.setVisibility(View.GONE);
					mPgNotification.setVisibility(View.GONE);
					mTvNotification.setText("没有搜索到匹配数据");
					mTvPageHint.setVisibility(View.GONE);
					payeeAcountAdapter.updateListView();
					refreshView.refreshComplete();
					break;
				}

				// More pages remain: during a search the footer reports how many matches this page
				// had, otherwise it shows the prompt text. On the last page the footer container
				// is hidden.
				if (page < totalPage) {
					if (isSearch) {
						if (list.size() == 0) {
							mLineView.setVisibility(View.GONE);
							mPgNotification.setVisibility(View.GONE);
							mTvNotification.setText("没有搜索到匹配数据");
						} else {
							mPgNotification.setVisibility(View.GONE);
							mTvNotification.setText("搜索到" + list.size() + "条匹配数据");
						}
					} else {
						mLlLoadingContainer.setVisibility(View.VISIBLE);
						loadingView.setEnabled(false);
						mTvNotification.setText("下拉加载数据");
						mPgNotification.setVisibility(View.GONE);
					}
				} else {
					mTvNotification.setText("正在玩命加载中...");
					mPgNotification.setVisibility(View.VISIBLE);
					mLlLoadingContainer.setVisibility(View.GONE);
					if (list.size() == 0) {
						mLineView.setVisibility(View.GONE);
					}
				}
				payeeAcountAdapter.updateListView();
				refreshView.refreshComplete();
				break;
			case SUCCESS_NO_DATA:
				refreshView.refreshComplete();
				mLlLoadingContainer.setVisibility(View.GONE);
				break;
			case SELECT_ACOUNT:
				// Same one-shot guard as back and cancel, so a second quick tap cannot return a
				// second result.
				if (isFirstInActivity) {
					isFirstInActivity = false;
					int position = (Integer) msg.obj;
					Intent intent = new Intent();
					// position was already shifted past the header when the message was posted, so
					// it indexes payeeAcounts directly.
					realName = payeeAcounts.get(position).realName.toString();
					String payeeAcountId = payeeAcounts.get(position).accountId;
					String payeeType = payeeAcounts.get(position).collectionTypesVO.name;
					payeeTypeId = payeeAcounts.get(position).typeId;
					accountName = payeeAcounts.get(position).accountName;
					intent.putExtra("NoSelectAcount", "selectAcount");
					intent.putExtra("RealName", realName);
					intent.putExtra("PayeeAcountId", payeeAcountId);
					intent.putExtra("AccountName", accountName);
					intent.putExtra("TypeId", payeeTypeId);
					intent.putExtra("PayeeType", payeeType);
					// The caller tells a choice from a cancel by the "NoSelectAcount" extra:
					// "selectAcount" here, "noSelectAcount" from back or cancel.
					setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_ACOUNT, intent);
					closeAnimation();
				}
				break;
			}
		}
	};

	/**
	 * super is not called, so the activity ends only when closeAnimation finishes; a second back
	 * press does nothing.
	 */
	@Override
	public void onBackPressed() {
		if (isFirstInActivity) {
			isFirstInActivity = false;
			Intent intent = new Intent();
			intent.putExtra("NoSelectAcount", "noSelectAcount");
			setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_ACOUNT, intent);
			closeAnimation();
		}
	}

	/**
	 * Slides the panel out and finishes only in onAnimationEnd; setFillAfter keeps the panel in
	 * its end position until then.
	 */
	public void closeAnimation() {
		Animation mAnimClose = AnimationUtils.loadAnimation(this, R.anim.anim_raise_bottom_out_fast);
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
				SelectPayeeAcountActivity.this.finish();
				SelectPayeeAcountActivity.this.overridePendingTransition(R.anim.anim_raise_bottom_in_fast, R.anim.anim_raise_bottom_out_fast);
			}
		});
		select_payee_rl.setAnimation(mAnimClose);
		select_payee_rl.startAnimation(mAnimClose);
	}

	@OnClick(R.id.select_payee_windows_cancel)
	private void cancelSelectPayWindow(View view) {
		if (isFirstInActivity) {
			isFirstInActivity = false;
			Intent intent = new Intent();
			intent.putExtra("NoSelectAcount", "noSelectAcount");
			setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_ACOUNT, intent);
			closeAnimation();
		}
	}

	@OnClick(R.id.search_payeeacount_btn)
	private void searchButtonAction(View view) {
		// An empty or blank query shows a message and sends no request.
		if ("".equals(searchPayeeacountEt.getText().toString().trim())) {
			getOperation().showMsg("请输入搜索关键字");
		} else {
			isSearch = true;
			String payeeAcountSeach = searchPayeeacountEt.getText().toString().trim();
			payeeAcounts.clear();
			refreshTask(payeeAcountSeach, "");
		}
	}

	/**
	 * Clearing the field, or leaving only spaces, reloads the unfiltered list; other edits load
	 * nothing until the search button is pressed.
	 */
	class watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if ("".equals(s.toString().trim())) {
				isSearch = false;
				refreshTask("", "");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
}
