/*
 * Builds the home tab: an auto-cycling banner slider, a grid of service shortcuts, a grid of
 * hot-selling products and image links to other product screens. The four-argument initView
 * registers with EventBus, finds the views, then fills the shortcut list and starts the banner and
 * product queries. The query results arrive in callbacks that refill the slider and the product
 * adapter. doBusiness wires the grid and image clicks and uses views set by initView, so it needs
 * initView to have run first. Shortcuts that need a login open the login screen with an upUiType,
 * and onEvent reacts to a LoginCompleteEvent by opening the orders or pay screen.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeActivity;
import com.ixdarel.mall.activity.weizhang.WeiZhangIndexActivity;
import com.ixdarel.mall.adapter.MainDanPinAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.controller.Pay2Act;
import com.ixdarel.mall.controller.Product2Act;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.dangdang.ui.DdProductListActivity;
import com.ixdarel.mall.domain.ProductListShowVo;
import com.ixdarel.mall.etpf.ui.EtpfCategoryActivity;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.ui.CategoryActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.ItemsManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.response.items.JavaQueryBannerDataResponse;
import com.ixdarel.mall.response.items.JavaQueryDanPinResponse;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */
public class HomeFirstFragment extends MyFragment implements View.OnClickListener {

    /**
     * Filled by each successful banner response; its auto-cycling is started in onStart and
     * stopped in onStop.
     */
    private SliderLayout mSliderLayout;
    private GridView mBianMinGridView;
    private GridView mDanPinGridView;
    private ImageView mWuJiXianIv;

    /**
     * Backing list for the SimpleAdapter; each map holds an "image" drawable id and a "text"
     * label, and its index is the grid position that the click switch in doBusiness tests.
     */
    private List<Map<String, Object>> mAppsList;
    private SimpleAdapter mAppsDapter;
    private MainDanPinAdapter mDanpinAdapter;
    /**
     * Replaced by each successful hot-product response and then copied into mDanpinAdapter.
     */
    private List<ProductListShowVo> mDanPinProductVos;

    private void initView(View contentView) {
        mSliderLayout = (SliderLayout) contentView.findViewById(R.id.adv_slider);
        // Sets the two colours of the slider's pager dots.
        mSliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#FF1E46"), Color.parseColor("#FFFFFF"));
        mBianMinGridView = (GridView) contentView.findViewById(R.id.main_home_bianmin_gridview);
        // Both grids are made non-focusable so they do not take focus away from the rest of the
        // layout.
        mBianMinGridView.setFocusable(false);
        mDanPinGridView = (GridView) contentView.findViewById(R.id.main_home_danpin_gridview);
        mDanPinGridView.setFocusable(false);
        mWuJiXianIv = (ImageView) contentView.findViewById(R.id.main_ly_wujixian);
        //二级页面
        contentView.findViewById(R.id.jd_img).setOnClickListener(this);
        contentView.findViewById(R.id.dangdang_img).setOnClickListener(this);
        contentView.findViewById(R.id.etpf_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three image links do nothing.
        switch (v.getId()) {
            case R.id.jd_img:
                getOperation().startActivity(new Intent(getActivity(), CategoryActivity.class));
                break;
            case R.id.dangdang_img:
                getOperation().startActivity(new Intent(getActivity(), DdProductListActivity.class));
                break;
            case R.id.etpf_img:
                getOperation().startActivity(new Intent(getActivity(), EtpfCategoryActivity.class));
                break;
            default:
                break;
        }
    }

    private void initData() {
        mAppsList = new ArrayList<>();
        getBannerData();
        getAppsData();
        getDanpinData();
        // Key "image" binds to main_apps_iv and "text" binds to main_apps_txt, by their order in
        // the two arrays. SimpleAdapter shows an Integer on an ImageView as a drawable resource.
        mAppsDapter = new SimpleAdapter(getActivity(), mAppsList, R.layout.main_apps_adapter_view, new String[]{"image", "text"}, new int[]{R.id.main_apps_iv, R.id.main_apps_txt});
        mBianMinGridView.setAdapter(mAppsDapter);

        // The adapter starts with whatever mDanPinProductVos holds now; the hot-product callback
        // later clears and refills it.
        mDanpinAdapter = new MainDanPinAdapter(getActivity(), R.layout.main_danpin_adapter_view, mDanPinProductVos);
        mDanPinGridView.setAdapter(mDanpinAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        mBianMinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the order of the arrays in getAppsData: 0 orders, 1 pay, 2
                // mobile recharge, 4 violation lookup. Positions 3, 5 and 6 fall to default and do
                // nothing.
                switch (position) {
                    case 0: //我的订单
                        // When no one is logged in, the login screen gets an upUiType. These are
                        // the same Eenum.UpUIType values that onEvent switches on to open the
                        // target screen.
                        if (!UserManager.getInstance().isCheckLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("upUiType", Eenum.UpUIType.MyOrder);
                            User2Act.openLogin(getActivity(), bundle);
                        } else {
                            Order2Act.openOrders(getActivity(), new Intent());
                        }

                        break;
                    case 1: //我要充值
                        if (!UserManager.getInstance().isCheckLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("upUiType", Eenum.UpUIType.MyPay);
                            User2Act.openLogin(getActivity(), bundle);
                        } else {
                            Pay2Act.openPayMain(getActivity(), null);
                        }

                        break;
                    case 2: //手机充值
                        getOperation().startActivity(MobileRechargeActivity.class, null);
                        break;
                    case 4: //违章查询
                        getOperation().startActivity(WeiZhangIndexActivity.class, null);
                        break;
                    default:
                        break;
                }
            }
        });
        // Opens the Wujixian main screen with no extras.
        mWuJiXianIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Product2Act
                        .openWujixianMain(getActivity(), null);
            }
        });
    }

    /**
     * 获取App图标数据
     */
    private void getAppsData() {
        // icon and iconName are parallel arrays of seven entries each. The loop is bounded by
        // icon.length, so any new icon needs a matching name at the same index.
        int[] icon = {R.drawable.apps_ico_orders, R.drawable.apps_ico_pay,
                R.drawable.apps_ico_mobile, R.drawable.apps_ico_flows_disable, R.drawable.apps_ico_weizhang_disable, R.drawable.apps_ico_unionpay_disable, R.drawable.apps_ico_credit_disable};
        String[] iconName = {getString(R.string.apps_order),
                getString(R.string.apps_pay), getString(R.string.apps_mobile),
                getString(R.string.apps_flows), getString(R.string.apps_weizhang),
                getString(R.string.apps_unionpay), getString(R.string.apps_credit)};

        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            mAppsList.add(map);
        }
    }

    /**
     * 获取广告图数据
     */
    private void getBannerData() {
        // Failures are ignored, so the slider keeps whatever slides it already had.
        ItemsManager
                .getInstance()
                .queryIndexBannerData(
                        getActivity(),
                        new AsyncJavaCubeHttpModelResponseHandler<>(
                                new OnCubeHttpResultListener<JavaQueryBannerDataResponse>() {
                                    @Override
                                    public void onSuccess(JavaQueryBannerDataResponse data) {
                                        // The old slides are removed first so that a repeated
                                        // response does not append duplicates. A null or empty
                                        // item list leaves the slider empty.
                                        mSliderLayout.removeAllSliders();
                                        if (data.getItems() != null && data.getItems().size() > 0) {
                                            for (ProductListShowVo vo : data.getItems()) {
                                                DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                                                textSliderView
                                                        .image(vo.getImgUrl())
                                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                                        .setOnSliderClickListener(
                                                                new BaseSliderView.OnSliderClickListener() {

                                                                    @Override
                                                                    public void onSliderClick(
                                                                            BaseSliderView slider
                                                                    ) {
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("id", slider.getBundle().getString("id"));
                                                                        bundle.putString("storeId", slider.getBundle().getString("storeId"));
                                                                        getOperation().startActivity(ProductDetailsFragmentActivity.class, bundle);
                                                                    }
                                                                });

                                                // The bundle is attached after the click listener is
                                                // set; this is fine because the listener reads it
                                                // only when a slide is clicked.
                                                textSliderView.bundle(new Bundle());
                                                textSliderView.getBundle().putString("id", vo.getId());
                                                textSliderView.getBundle().putString("storeId", vo.getStoreId());
                                                mSliderLayout.addSlider(textSliderView);

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(FailData failData) {
                                    }
                                }, getActivity()));
    }

    /**
     * 获取热销单品数据
     */
    private void getDanpinData() {
        ItemsManager.getInstance().queryIndexDanpin(getActivity(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaQueryDanPinResponse>() {
            @Override
            public void onSuccess(JavaQueryDanPinResponse data) {
                // Each success replaces the product list completely: the adapter is cleared and
                // refilled, then told to redraw.
                mDanPinProductVos = data.getItems();
                mDanpinAdapter.clear();
                mDanpinAdapter.addAll(mDanPinProductVos);
                mDanpinAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(FailData failData) {
            }
        }, getActivity()));
    }

    /**
     * 监听登录事件完成
     *
     * @param loginCompleteEvent LoginCompleteEvent
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {

        // greenrobot EventBus delivers events to methods named onEvent on registered subscribers.
        // Upgrade types other than MyOrder and MyPay are ignored.
        switch (loginCompleteEvent.getmUpUiType()) {
            case MyOrder:
                Order2Act.openOrders(getActivity(), null);
                break;
            case MyPay:
                Pay2Act.openPayMain(getActivity(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cycling runs only between onStart and onStop, so the banner does not flip while the
        // fragment is not visible.
        mSliderLayout.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSliderLayout.stopAutoCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int bindLayout() {
        // The layout whose views both initView methods look up.
        return R.layout.main_home_fragment;
    }

    @Override
    public void initView(View contentView, LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        // greenrobot EventBus throws if the same subscriber registers twice, so the check makes a
        // repeated initView safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be found before initData attaches adapters to the grids.
        initView(contentView);
        initData();
    }
}
