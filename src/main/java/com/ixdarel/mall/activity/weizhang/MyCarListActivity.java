/*
 * Shows the user's cars as a paged list with pull-to-refresh and load-more on scroll. doBusiness
 * builds the adapter from vehicle types read from an asset XML, installs the refresh and scroll
 * listeners, and then triggers autoRefresh. A refresh runs reload, which resets the paging state
 * and calls loadData. loadData requests page pageNo+1 of PAGE_SIZE items, appends the result and
 * stores the server's total, which hasMore uses to decide whether another page exists. isLoading,
 * isFirst and isOvertop are shared by loadData, loadComplet and reset to block overlapping
 * requests, to end the refresh animation and to show the end-of-list footer.
 */
package com.ixdarel.mall.activity.weizhang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.adapter.MyCarsListAdapter;
import com.ixdarel.mall.controller.WeiZhang2Act;
import com.ixdarel.mall.domain.CarVo;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.WeiZhangManager;
import com.ixdarel.mall.response.weizhang.JavaMyCarsListResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SaxUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的车辆
 *
 */
public class MyCarListActivity extends ConvenienceBaseActivity implements MyCarsListAdapter.HandleCallListener{
    /**
     * Filled by ViewUtils.inject in initView, so it is null before that call.
     */
    @ViewInject(R.id.mycars_list)
    private ListView mListView;
    @ViewInject(R.id.mycars_refresh_fl)
    private PtrClassicFrameLayout mRefresh;
    private MyCarsListAdapter mCarsListAdapter;
    /**
     * Handed to the adapter when it is built; rows are added and removed through the adapter's
     * addAll, remove and clear.
     */
    private List<CarVo> mCars = new ArrayList<CarVo>();
    public static final int LIST_REQUEST_CODE = 1;
    /**
     * Rows requested per page; also used with toltalCount to work out the number of pages.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Last page loaded successfully, where 0 means none, so the next request asks for pageNo+1.
     */
    private int pageNo = 0;
    private long toltalCount = 0;
    /**
     * True from a reset until the first load finishes: hasMore then returns true before any total
     * is known, and loadComplet ends the pull-to-refresh header.
     */
    private boolean isFirst = true;

    /**
     * Set before a request and cleared in loadComplet, so scroll events cannot start a second
     * request for the same page.
     */
    private boolean isLoading = false;
    private int visibleLastIndex = 0;
    /**
     * Set when hasMore reports no further pages; loadComplet then adds bottomNoRecordView as a
     * footer.
     */
    private boolean isOvertop = false;
    private View loadingView;
    private View bottomNoRecordView;
    /**
     * A blank flag selects the car-list title and any other value selects the car-select title; it
     * is also passed to the adapter.
     */
    private String flag;

    @Override
    public void doBusiness(Context mContext) {
        initData();
        setListener();
        // The first fetch goes through autoRefresh, which calls onRefreshBegin and then reload, so
        // the initial load shows the refresh header like a manual pull.
        mRefresh.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mRefresh.autoRefresh();
			}
		}, 100);
		// Lets onEvent receive SimpleEvent posts; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		 MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    public void initView() {
    	flag = getIntent().getStringExtra("flag");
    	if(StringUtils.isBlank(flag)){
    		setHeaderTitle(R.string.title_carlist_activity);
    	}else{
    		setHeaderTitle(R.string.title_carselect_activity);
    	}
    	
        setContentView(R.layout.activity_mycars);
        ViewUtils.inject(this);
        loadingView = LayoutInflater.from(this).inflate(
                R.layout.jd_product_list_footer_view_loading, null);
        // Added as the list footer once every page is loaded, and removed by reset and by
        // delSuccess.
        bottomNoRecordView = LayoutInflater.from(this).inflate(
                R.layout.mycars_list_footer_view_buttom, null);
        mRefresh.setLastUpdateTimeRelateObject(this);
    }

    private void initData() {
        try {
            // Parses the "vehicle" elements of assets/vehicletypes.xml into maps, one per vehicle
            // type, which the adapter receives with the car list.
            final List<HashMap<String, String>> vehicleTypes = new SaxUtil()
                    .readXml(getAssets().open("vehicletypes.xml"), "vehicle");
            mCarsListAdapter = new MyCarsListAdapter(this,
                    R.layout.mycars_item, mCars, vehicleTypes,flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter reports back through this activity's delSuccess.
        mCarsListAdapter.setHandleCallListener(this);
    }

  

    /**
     * Fetches one page. For example, after the first page loads pageNo is 1, so the next call asks
     * for page 2 with size 10.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        if (hasMore()) {
            isLoading = true;
            WeiZhangManager.getInstance().queryMyCars(
                    MyCarListActivity.this,
                    pageNo + 1,
                    PAGE_SIZE,
                    new AsyncJavaCubeHttpModelResponseHandler<JavaMyCarsListResponse>(new OnCubeHttpResultListener<JavaMyCarsListResponse>() {
                        @Override
                        public void onSuccess(JavaMyCarsListResponse data) {
                            // Only respCode "0" appends rows and moves the page on. loadComplet
                            // runs on every outcome, so isLoading is cleared and the refresh
                            // header stops even on failure.
                            if ("0".equals(data.getRespCode())) {
                                List<CarVo> carVos=data.getResponseResult().getTrafficList();
                                    // pageNo rises only on success, so a failed page is requested
                                    // again on the next load.
                                    pageNo += 1;
                                    mCarsListAdapter.addAll(carVos);
                                    // The adapter is attached only after the first successful
                                    // page.
                                    if (mListView.getAdapter() == null) {
                                        mListView.setAdapter(mCarsListAdapter);
                                    }
                                   // The total comes from itemNum and, through Utils.getTotalPage,
                                   // limits how many pages hasMore allows.
                                   toltalCount = Integer.parseInt(data.getResponseResult().getItemNum());
                            }
                            loadComplet();
                        }

                        @Override
                        public void onFailure(FailData failData) {
                            loadComplet();
                        }
                    },this
                    ));
        } else {// 加载全部完成
            // No request is sent here; loadComplet is still called so that it adds the footer.
            isOvertop = true;
            loadComplet();
        }
    }

 

  

    /**
     * 根据刷新状态重新加载数据
     */
    private void reload() {
        // Resetting first restarts paging at page 1 and makes hasMore return true, which a fresh
        // load needs.
        reset();
        loadData();
    }


    /**
     * 是否有更多信息
     */
    private boolean hasMore() {
        // Before the first load the total is unknown, so loading is allowed. After that, if
        // getTotalPage gives 3 and pageNo is 3, it returns false.
        if (isFirst) {
            return true;
        } else {
            long totalPage = Utils.getTotalPage(toltalCount, PAGE_SIZE);
            if (totalPage > pageNo) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取取数据完成
     */
    private void loadComplet() {
        // Only the first load after a reset ends the pull-to-refresh header. Later loads come from
        // scrolling and leave the header alone.
        if (isFirst) {
            mRefresh.refreshComplete();
        } else {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.getAdapter();
            }
        }
        isLoading = false;
        isFirst = false;
        if (isOvertop) {
            mListView.addFooterView(bottomNoRecordView);
        }
    }

    /**
     * 重置刷新状态
     */
    private void reset() {
        // Clears the rows and the footer as well as the counters, so a reload starts from an empty
        // list.
        pageNo = 0;
        toltalCount = 0;
        isFirst = true;
        isLoading = false;

        isOvertop = false;
        mCarsListAdapter.clear();
        mListView.removeFooterView(bottomNoRecordView);
    }
    @OnClick(R.id.mycar_headerview_add)
    private void add(View view){
    	Bundle bundle = new Bundle();
    	// Opens the violation index with flag 1 in the bundle.
    	bundle.putInt("flag", 1);
    	WeiZhang2Act.openWeiZhangIndex(this, bundle);
    }
    private void setListener() {
        // A pull calls reload. checkCanDoRefresh allows the pull only when the list content can be
        // pulled down.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last adapter row on screen. With
                // 10 cars all visible and no footer, 0+10 equals the count of 10. Once the footer
                // shows, positions include it, so 11 does not equal 10 and no load starts.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == mCarsListAdapter.getCount()) {
                    LogUtils.d("===getFirstVisiblePosition==" + view.getFirstVisiblePosition());
                    LogUtils.d("===getLastVisiblePosition===" + view.getLastVisiblePosition());
                    LogUtils.d("===getCount===" + view.getCount());
                    loadData();  //加载更多
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d("======firstVisibleItem====" + firstVisibleItem);
                LogUtils.d("======visibleItemCount====" + visibleItemCount);
                LogUtils.d("======totalItemCount====" + totalItemCount);
                // One past the last visible position, counting any footer views.
                visibleLastIndex = firstVisibleItem + visibleItemCount;
                LogUtils.d("======visibleLastIndex====" + visibleLastIndex);
                LogUtils.d("======" + (totalItemCount - visibleItemCount));
            }
        });
    }

	/**
	 * Called through the adapter after a car is deleted. When the list becomes empty the
	 * end-of-list footer is removed too.
	 */
	@Override
	public void delSuccess(CarVo carVo) {
		mCarsListAdapter.remove(carVo);
		if(mCarsListAdapter.isEmpty()){
			mListView.removeFooterView(bottomNoRecordView);
		}
	}
	   /**
	    * EventBus delivers SimpleEvent here because of the onEvent method name. An EXIT message
	    * closes the screen.
	    */
	   public void onEvent(SimpleEvent mSimpleEvent){
			if(mSimpleEvent.getMessage()==SimpleEvent.EXIT){
				finish();
			}
		}
	   @Override
		protected void onDestroy() {
			super.onDestroy();
			EventBus.getDefault().unregister(this);
			MallActivityFlowControlUtil.onDestroy(this);
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case LIST_REQUEST_CODE:
				if(Activity.RESULT_OK==resultCode){
					// A RESULT_OK for LIST_REQUEST_CODE refreshes the list through autoRefresh,
					// which runs reload.
					mRefresh.autoRefresh();
				}
				break;
	
			default:
				break;
			}
		}
    
   
}
