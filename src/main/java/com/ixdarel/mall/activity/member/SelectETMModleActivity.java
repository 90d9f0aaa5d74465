/*
 * Shows a bottom-anchored dialog that lists the logged-in member's device numbers page by page,
 * filters them by an upper-cased keyword and returns the picked id to the caller. Pulling down,
 * the search button and clearing the search box all go through refreshTask, which resets paging
 * and bumps a request generation before loadDataTask asks UserManager for the next page. The
 * network callbacks drop answers from older generations, advance page and pass results to
 * mHandler. mHandler appends them to the list shared with SelectETMModleAdapter and updates the
 * footer hint. The result is set once, guarded by isFirstInActivity, and the dialog finishes after
 * a slide-out animation.
 */
package com.ixdarel.mall.activity.member;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.payeementcollection.PayeementCollectionActivity;
import com.ixdarel.mall.activity.weizhang.WeiZhangIndexActivity;
import com.ixdarel.mall.domain.AgentDealerDriverVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.JavaGetETMListResponse;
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
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 选择设备号
 */
public class SelectETMModleActivity extends MyActivity {

	@ViewInject(R.id.select_payee_windows_cancel)
	private RelativeLayout cancelPayeeWindows;

	@ViewInject(R.id.select_etm_dialog_activity_style)
	private RelativeLayout select_payee_rl;
	@ViewInject(R.id.list_of_etm)
	private GridViewWithHeaderAndFooter mETMListView;
	@ViewInject(R.id.payee_refresh_fl)
	private PtrClassicFrameLayout mRefresh;
	/**
	 * Looked up in initView by the same id as mRefresh; all pull-to-refresh handling goes through
	 * this reference.
	 */
	private PtrClassicFrameLayout refreshView;
	//设备号适配器
	private SelectETMModleAdapter mETMModleAdapter;
	private List<AgentDealerDriverVO> agentDealerDriverVOList;
	/**
	 * Device number passed in as "ETMValue"; the adapter uses it to pre-mark the matching row.
	 */
	private String upActProfitETMAcount;
	private String mProfitETMAcount = "";
	@ViewInject(R.id.search_payeeacount_btn)
	private Button searchPayeeacountBtn;
	@ViewInject(R.id.search_acount_et)
	private EditText searchETMEt;
	private View loadingView;
	private View mLineView;
	private String memberId;
    private  LinearLayout mLlLoadingContainer;
	private TextView mTvNotification;
	private CircularProgress mPgNotification;
	/** 页码*/
	private int page=0;
	/** 每页条数*/
	private int pageSize=15;
	 /** 总页数*/
    private int totalPage = 0;
	/**
	 * True while the list shows keyword results; it picks which footer hint mHandler writes and is
	 * cleared by a failed load, a pull check or an emptied search box.
	 */
	private boolean isSearch = false;
	/** 搜索内容*/
	private String seachStr = "";
	private TextView mTvPageHint;
	protected static final int FAIL = 0x0;
	protected static final int SUCCESS = 0x01;
	protected static final int SUCCESS_HAS_DATA = 0x02;
	protected static final int SUCCESS_NO_DATA = 0x03;
	protected  static final int SELECT_ACOUNT = 0x04;
	/**
	 * Shared by item selection, back and cancel so that only the first of them sets a result and
	 * starts the close animation; later ones do nothing.
	 */
	private boolean isFirstInActivity = true;
	/**
	 * Keeps the footer spinner hidden for the very first load, when the pull header already shows
	 * progress.
	 */
	private boolean isFirstLoadData = true;
	/** 重点发送网络请求标记*/
	private boolean requestNetworkingFlag;
	/** 当前请求序号*/
	private int requestGeneration;

	/**
	 * Only the value "ShareProfitDetailActivity" makes rows selectable.
	 */
	private String activityName;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A failed load shows "load failed" and resets every row's mark to unselected.
			case FAIL:
				refreshView.refreshComplete();
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				mTvNotification.setText("加载失败");
	            mPgNotification.setVisibility(View.GONE);
	            mETMModleAdapter.updateListView();
	            isSearch = false;
				break;
			case SUCCESS_HAS_DATA:
				JavaGetETMListResponse mJavaGetETMListResponse = (JavaGetETMListResponse) msg.getData().getSerializable("JavaGetETMListResponse");
				ArrayList<AgentDealerDriverVO> tempETMList = msg.getData().getParcelableArrayList("agentDealerDriverList");
				// agentDealerDriverVOList is the same list object the adapter reads, so appending
				// here is what makes the new rows appear once the adapter is told to refresh.
				agentDealerDriverVOList.addAll(tempETMList);
				// page was already advanced by onSuccess, so after the second page of five this
				// reads "2/5".
				mTvPageHint.setText(page+"/"+totalPage);
				mLineView.setVisibility(View.VISIBLE);
				// An empty page means nothing matched; no row keys were added, so a plain
				// notifyDataSetChanged is enough.
				if (0 == tempETMList.size()) {
					// 页面没有满屏，也没有历史数据可以显示
					mLineView.setVisibility(View.GONE);
					mPgNotification.setVisibility(View.GONE);
					mTvNotification.setText("没有搜索到匹配数据");
					mTvPageHint.setVisibility(View.GONE);
					refreshView.refreshComplete();
					mETMModleAdapter.notifyDataSetChanged();
				} else {
					// More pages remain: in search mode the hint counts the rows of this page,
					// otherwise it invites the user to keep loading.
					if (page<totalPage) {
						if (isSearch) {
							if (0 == tempETMList.size()) {
								mLineView.setVisibility(View.GONE);
								mPgNotification.setVisibility(View.GONE);
								mTvNotification.setText("没有搜索到匹配数据");
							} else {
								mPgNotification.setVisibility(View.GONE);
								mTvNotification.setText("搜索到"+tempETMList.size()+"条匹配数据");
							}
						} else {
							mLlLoadingContainer.setVisibility(View.VISIBLE);
							loadingView.setEnabled(false);
							mTvNotification.setText("下拉加载数据");
				            mPgNotification.setVisibility(View.GONE);
						}
					} else {
						// Last page reached: the footer container is hidden, so the text and
						// spinner set here are not visible.
						mTvNotification.setText("正在玩命加载中...");
				        mPgNotification.setVisibility(View.VISIBLE);
				        mLlLoadingContainer.setVisibility(View.GONE);
				        if(0 == tempETMList.size()) {
			        		mLineView.setVisibility(View.GONE);
			        	}
					}
					// Also adds false selection keys for the rows just appended; the adapter's
					// getView needs a key for every position.
					mETMModleAdapter.updateListView();
					refreshView.refreshComplete();
				}
				break;
			// Posted when the response code is not "0"; the footer is hidden and the list keeps
			// what it had.
			case SUCCESS_NO_DATA:
				refreshView.refreshComplete();
				mLlLoadingContainer.setVisibility(View.GONE);
				mETMModleAdapter.notifyDataSetChanged();
	            break;
			case SELECT_ACOUNT:
				if(isFirstInActivity){
					isFirstInActivity=false;
					// Position comes from the item click that posted this message 300 ms earlier.
					int position=(Integer) msg.obj;
					Intent intent=new Intent();
					mProfitETMAcount=agentDealerDriverVOList.get(position).getId();
					intent.putExtra("profitETMAcount",mProfitETMAcount);
					setResult(ShareProfitDetailActivity.REQUEST_CODE_ETM_ACOUNT,intent);
					closeAnimation();

				}


				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("SimpleDateFormat")
	@Override
	public void doBusiness(Context mContext) {

		UserManager mUserManager = UserManager.getInstance();
		// Fails with an exception if no user is logged in; every page request is made for this
		// member.
		memberId = mUserManager.getLoginUser().getMemberVO().getId();

		agentDealerDriverVOList = new ArrayList<AgentDealerDriverVO>();

		upActProfitETMAcount = this.getIntent().getStringExtra("ETMValue");

		//设置适配器
		mETMModleAdapter = new SelectETMModleAdapter(getApplicationContext(),
				agentDealerDriverVOList, "FromSelectETMActivity",
				upActProfitETMAcount);
		mETMListView.setAdapter(mETMModleAdapter);

		activityName = this.getIntent().getStringExtra("ActivityName");
		

		mETMListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("ShareProfitDetailActivity".equals(activityName)) {

					// Stops the adapter's automatic pre-marking of the passed-in device number, so
					// only the tapped row stays marked.
					mETMModleAdapter.changeStr();
					// 改变adapter中hasmap数值
					mETMModleAdapter.updateSelect(position);

					Message msg = mHandler.obtainMessage();
					msg.obj = position;
					msg.what = SELECT_ACOUNT;
					// The 300 ms delay leaves the refreshed check mark on screen before the result
					// is set and the dialog closes.
					mHandler.sendMessageDelayed(msg, 300);
				}

		    }
		});

		//监听滑动
		mETMListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

					// Loads the next page when fewer than a page of rows lies below the first
					// visible one; e.g. 30 counted views with the first visible at 16 gives 31 >
					// 30.
					if (view.getFirstVisiblePosition() + pageSize > view
							.getCount()) {

						seachStr = searchETMEt.getText().toString()
								.toUpperCase();

						// In search mode too, this appends the next page of the results.
						loadDataTask(seachStr, "");
					}
					// The page hint is hidden while scrolling and shown again when the list comes
					// to rest.
					mTvPageHint.setVisibility(View.GONE);
				} else {
					mTvPageHint.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

        refreshView.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        				// Every pull check leaves search mode, so a refresh started by pulling
        				// shows the non-search footer hints.
        				isSearch = false;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mETMListView, header);
            }

            @SuppressLint("DefaultLocale")
			@Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
				loadingView.setVisibility(View.GONE);
				// The keyword is taken again at refresh time, so a pull keeps the current filter.
				seachStr = searchETMEt.getText().toString().toUpperCase();
				refreshTask(seachStr, "");
            }
        });

        // The first load is triggered by an automatic pull-to-refresh after 100 ms, once the view
        // has been laid out.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                refreshView.autoRefresh();
            }
        }, 100);

		//给edittext添加文字改变事件
		searchETMEt.addTextChangedListener(new watcher());
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {

		setContentView(R.layout.select_etm_activity_dialog);
		ViewUtils.inject(this);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// The window takes two thirds of the display height, e.g. 1920 gives 1920 - 640 = 1280
		// pixels, and sits at the bottom.
		int height = wm.getDefaultDisplay().getHeight();
		// 设置整个搜客宝的高度
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, height - height/3);
		// 设置搜客宝距离底部的位置
		getWindow().setGravity(Gravity.BOTTOM);

		// Only the display of the typed text is upper-cased; callers upper-case the keyword
		// themselves before sending it.
		WeiZhangIndexActivity w = new WeiZhangIndexActivity();
		// 输入内容转为大写显示
		WeiZhangIndexActivity.InputLowerToUpper mInputLowerToUpper = w.new InputLowerToUpper();
		searchETMEt.setTransformationMethod(mInputLowerToUpper);

		refreshView = (PtrClassicFrameLayout)findViewById(R.id.payee_refresh_fl);

		// The footer holds the loading text and spinner that mHandler and loadDataTask update; the
		// header line is hidden until data arrives.
		loadingView = LayoutInflater.from(this).inflate(R.layout.view_recharge_list_bottom_loading, null);
		mLineView = LayoutInflater.from(this).inflate(R.layout.under_line_view, null);
		mLineView.setVisibility(View.GONE);
		mLlLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.ll_loading_container);
		mTvNotification = (TextView) loadingView.findViewById(R.id.tv_bottom_loding_notification);
		mTvNotification.setText("没有更多信息了");
		mPgNotification = (CircularProgress) loadingView.findViewById(R.id.cp_bottom_loding_progress);
		mTvPageHint = (TextView)findViewById(R.id.tv_recommander_page_hint);
		mETMListView.addHeaderView(mLineView);
		mETMListView.addFooterView(loadingView);
		loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}

	private void loadDataTask(String mAcountName, String mPayeeTypeId) {
		// Allows a request before the first page is known (totalPage 0) or while pages remain;
		// with totalPage 3 and page 3 nothing is sent.
		if (page < totalPage || totalPage <= 0) {
			// Only one current request may be in flight at a time. Both callbacks of the current
			// request clear this flag before posting to the handler.
			if (!requestNetworkingFlag) {
				// Without a network the request is skipped and only the footer shows the error;
				// the flag stays clear so a later scroll or pull can try again.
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
					// The generation at send time is captured; refreshTask bumps
					// requestGeneration, so callbacks of a request sent before a refresh see a
					// mismatch and return. The server page is 1-based, hence page + 1.
					final int generation = requestGeneration;
					/** 查询设备号*/
					UserManager.getInstance().getETMList(
							this,
							memberId,
							mAcountName,
							page + 1,
							pageSize,
							new AsyncJavaCubeHttpModelResponseHandler<JavaGetETMListResponse>(
							new OnCubeHttpResultListener<JavaGetETMListResponse>() {

								@Override
								public void onFailure(FailData failData) {
									// A stale answer must not clear the flag or post, or it would
									// unblock or fill the list of the newer request.
									if (generation != requestGeneration) {
										return;
									}
									requestNetworkingFlag = false;
									mHandler.sendEmptyMessage(FAIL);
								}

								@Override
								public void onSuccess(JavaGetETMListResponse data) {
									if (generation != requestGeneration) {
										return;
									}
									requestNetworkingFlag = false;
									if (data.getRespCode()
											.equals("0")) {
										ArrayList<AgentDealerDriverVO> tempETMList = data.dataMap.agentDealerDriverList;
										// page is advanced here, before the message is posted, so
										// the handler already sees the new page number.
										page++;
										if (1 == page) {
											// 第一次请求数据成功，记录总页数
											try {
												// totalPage is taken only from the first page; if
												// reading it throws, it stays 0 and loadDataTask
												// keeps allowing requests.
												totalPage = data.dataMap.totalPage;
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
							            Message message = mHandler.obtainMessage();
							            message.what = SUCCESS_HAS_DATA;
							            Bundle  mBundle = new Bundle();
							            mBundle.putSerializable("JavaGetETMListResponse", data);
							            mBundle.putParcelableArrayList("agentDealerDriverList", tempETMList);
							            message.setData(mBundle);
							            mHandler.sendMessage(message);
										loadingView.setVisibility(View.VISIBLE);
									} else {
										// Any response code other than "0" adds nothing and does
										// not advance page.
										mHandler.sendEmptyMessage(SUCCESS_NO_DATA);
									}
								}
							}, this));
				}
			}
		}
	}
	 /**
	  * Clears the list, resets paging and invalidates any request in flight, then starts over from
	  * page 1 with the given keyword.
	  */
	 private void refreshTask(String mAcountName, String mPayeeTypeId) {
		 mLlLoadingContainer.setVisibility(View.VISIBLE);
		agentDealerDriverVOList.clear();
		page = 0;
		totalPage = 0;
		requestGeneration++;
		// Clearing the flag lets the new request go out even if an older one has not answered yet.
		requestNetworkingFlag = false;
		loadDataTask(mAcountName, mPayeeTypeId);
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back only closes through the animation; the caller
		// receives REQUEST_RETURN_NULL with no data.
		if(isFirstInActivity){
			isFirstInActivity=false;
			setResult(ShareProfitDetailActivity.REQUEST_RETURN_NULL,null);
			closeAnimation();

		}
	}
	/**动画关闭*/
	public void closeAnimation(){
		Animation mAnimClose = AnimationUtils.loadAnimation(SelectETMModleActivity.this,R.anim.anim_raise_bottom_out_fast);
		// Fill-after keeps the panel at its slid-out position until finish runs, instead of
		// snapping back for a frame.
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
				finish();
				overridePendingTransition(R.anim.anim_raise_bottom_in_fast, R.anim.anim_raise_bottom_out_fast);
			}
		});
		select_payee_rl.setAnimation(mAnimClose);
		select_payee_rl.startAnimation(mAnimClose);
	}
	/** 关闭按钮*/
	@OnClick(R.id.select_payee_windows_cancel)
	private void cancelSelectPayWindow(View view)
	{
		// Cancel returns a "noSelectAcount" marker under PayeementCollectionActivity's result
		// code.
		if (isFirstInActivity) {
			isFirstInActivity=false;
			Intent intent=new Intent();
			intent.putExtra("Selecttion","noSelectAcount");
				setResult(PayeementCollectionActivity.REQUEST_CODE_PAYEE_ACOUNT, intent);
				closeAnimation();
		}
	}

	/** 选择搜索按钮*/
	@SuppressLint("DefaultLocale")
	@OnClick(R.id.search_payeeacount_btn)
	private void searchButtonAction(View view) {
		// A blank keyword only shows a prompt; otherwise the search restarts paging from page 1.
		if("".equals(searchETMEt.getText().toString().trim())) {
			this.getOperation().showMsg("请输入搜索关键字");
		} else {
			isSearch = true;
			String mETMSeach = searchETMEt.getText().toString().trim().toUpperCase();
			agentDealerDriverVOList.clear();
			mETMModleAdapter.notifyDataSetChanged();
			refreshTask(mETMSeach, "");
		}

	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity unhandled by its views closes the dialog without
		// setting a result.
		closeAnimation();
        return true;
	}

	/**
	 * Restores the unfiltered list as soon as the search box is emptied.
	 */
	class watcher implements TextWatcher {


        //文本改变之前执行
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        //文本内容改变的时候！这里是监听核心
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Whitespace-only text counts as empty, so it also reloads without a keyword.
        	if("".equals(s.toString().trim())) {
        		isSearch = false;
				refreshTask("", "");
        	}
        }

        //文本改变之后执行

        public void afterTextChanged(Editable s) {

        }
    }


}
