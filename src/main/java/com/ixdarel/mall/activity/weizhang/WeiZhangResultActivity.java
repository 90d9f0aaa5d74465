/*
 * Queries traffic violations for one vehicle, whose details come as intent extras. It lists the
 * records that can be handled, lets the user tick them and totals the fee and points before
 * opening a confirmation screen. doBusiness attaches the adapter, sends the first query and shows
 * a loading dialog; pull-to-refresh repeats the same query. Every change to the selection, whether
 * from a load, the select-all box or the adapter's OnCheckCallBack, ends in noticeChecked.
 * noticeChecked recomputes the totals from the checked flags in mDatas and updates the footer
 * texts and the pay button. isFirst decides whether a finished query closes the loading dialog or
 * ends the refresh header.
 */
package com.ixdarel.mall.activity.weizhang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.adapter.WeiZhangResultNoTitleAdapter;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.WeiZhangManager;
import com.ixdarel.mall.pay.PayOrderDoneActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询结果
 * <p>
 */
public class WeiZhangResultActivity extends ConvenienceBaseActivity implements WeiZhangResultNoTitleAdapter.OnCheckCallBack {
    @ViewInject(R.id.weizhang_all_check)
    private CheckBox mallCheck;
    @ViewInject(R.id.weizhang_ptr_refresh_fl)
    private PtrClassicFrameLayout mRefresh;
    @ViewInject(R.id.weizhang_result_listview)
    private ListView mListView;
    @ViewInject(R.id.weizhang_noresult_show)
    private LinearLayout mNoresultShow;
    @ViewInject(R.id.weizhang_check_amount)
    private TextView mAmountTv;
    @ViewInject(R.id.weizhang_check_point)
    private TextView mAmountPointTv;
    @ViewInject(R.id.weizhang_pay_btn)
    private Button mGoPaybtn;
    @ViewInject(R.id.weizhang_result_ll)
    private LinearLayout mResultLayout;
    /**
     * Stays true until the first response, success or failure, so that only that response closes
     * the loading dialog.
     */
    private boolean isFirst = true;
    private WeiZhangResultNoTitleAdapter mAdapter;
    /**
     * The filtered records, which hold the checked state read by the totals and by pay. The
     * adapter receives these through addAll.
     */
    private List<TrafficGetListVo> mDatas = new ArrayList<TrafficGetListVo>();

    private int countSelected = 0;//所有选中了的列表条目
    private double countAmount;//总金额
    private int countPoint;//总扣分符

    /**
     * These vehicle fields come from intent extras and are sent to trafficGetList. The plate
     * number is also used as the title.
     */
    private String plateNumber;
    private String carType;
    private String carframeNumber;
    private String engineNumber;
    private String mobile;

    @Override
    public void doBusiness(Context mContext) {
        // The adapter reports selection changes back through noticeChecked.
        mAdapter = new WeiZhangResultNoTitleAdapter(this, mDatas, R.layout.weizhang_result_item);
        mAdapter.setCheckListener(this);
        mListView.setAdapter(mAdapter);
        loadData();
        setListener();
        // The dialog is shown after the request is sent and is closed by whichever callback runs
        // first.
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_query), true);
        MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    public void initView() {
        plateNumber = getIntent().getStringExtra("plateNumber");
        carType = getIntent().getStringExtra("carType");
        carframeNumber = getIntent().getStringExtra("carframeNumber");
        engineNumber = getIntent().getStringExtra("engineNumber");
        mobile = getIntent().getStringExtra("mobile");
        setHeaderTitle(plateNumber);
        setContentView(R.layout.activity_weizhang_result);
        com.plugin.frameworklib.view.ViewUtils.inject(this);
        mRefresh.setLastUpdateTimeRelateObject(this);

    }

    /**
     * 联网后台请求
     */
    private void loadData() {
        // Both callbacks finish the same way: the first response closes the dialog and later ones
        // end the pull-to-refresh.
        WeiZhangManager.getInstance().trafficGetList(this, plateNumber, carType, carframeNumber, engineNumber, new OnCubeHttpResultListener<JsonData>() {
            @Override
            public void onFailure(FailData failData) {
                if (isFirst) {
                    SweetAlertDialogHelper.closeLoading();
                    isFirst = false;
                } else {
                    mRefresh.refreshComplete();
                }
            }

            @Override
            public void onSuccess(JsonData data) {
                if ("0".equals(data.optString("respCode"))) {
                    // Both lists are cleared before filling, so a refresh replaces the rows
                    // instead of adding to them.
                    mDatas.clear();
                    mAdapter.clear();
                    String tralists = data.optJson("dataMap").optString("trafficList");
                    if (StringUtils.isNotBlank(tralists)) {
                        // trafficList is a JSON array string. A record is kept if either its
                        // online or its offline check flag is "1": online "0" with offline "1" is
                        // kept, while both "0" is dropped.
                        List<TrafficGetListVo> alldatas = JSON.parseArray(tralists, TrafficGetListVo.class);
                        for (TrafficGetListVo vo : alldatas) {
                            if ("1".equals(vo.getOnLineIsCheck()) || "1".equals(vo.getOffLineIsCheck())) {
                                mDatas.add(vo);
                            }
                        }
                        if (mDatas.size() > 0) {
                            mNoresultShow.setVisibility(View.GONE);
                            mResultLayout.setVisibility(View.VISIBLE);
                            mAdapter.addAll(mDatas);
                        } else {
                            // Some records came back but none qualified, so the panel hides its
                            // first and third children and shows a single message in the second.
                            mNoresultShow.getChildAt(0).setVisibility(View.INVISIBLE);
                            ((TextView) mNoresultShow.getChildAt(1)).setText("目前暂无可办理违章记录");
                            mNoresultShow.getChildAt(2).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A blank trafficList means no records at all, and the panel shows the two
                        // no-result strings.
                        mNoresultShow.setVisibility(View.VISIBLE);
                        ((TextView) mNoresultShow.getChildAt(1)).setText(R.string.weizhang_query_noresult1);
                        ((TextView) mNoresultShow.getChildAt(2)).setText(R.string.weizhang_query_noresult2);
                    }
                    // Recomputes the totals from the new rows, so the footer and the button match
                    // the refreshed list.
                    noticeChecked();
                } else {
                    // Any respCode other than "0" is shown as invalid vehicle details.
                    mNoresultShow.setVisibility(View.VISIBLE);
                    mNoresultShow.getChildAt(0).setVisibility(View.INVISIBLE);
                    ((TextView) mNoresultShow.getChildAt(1)).setText("车辆信息不正确");
                    mNoresultShow.getChildAt(2).setVisibility(View.INVISIBLE);
                }
                if (isFirst) {
                    SweetAlertDialogHelper.closeLoading();
                    isFirst = false;
                } else {
                    mRefresh.refreshComplete();
                }
            }
        });
    }

    private void setListener() {
        // Select-all sets the checked flag on every record in mDatas, redraws the rows and
        // recomputes the totals.
        mallCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (TrafficGetListVo vo : mDatas) {
                    vo.setChecked(isChecked);
                }
                mAdapter.notifyDataSetChanged();
                noticeChecked();
            }
        });
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Runs the same query again without resetting anything; the success branch
                // replaces the rows.
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
    }

    @OnClick(R.id.weizhang_pay_btn)
    private void pay(View view) {
        if (this.valid()) {
            ArrayList<TrafficGetListVo> trafficGetListVos = new ArrayList<TrafficGetListVo>();
            for (TrafficGetListVo vo : mDatas) {
                if (vo.isChecked()) {
                    trafficGetListVos.add(vo);
                }
            }
            getIntent().putParcelableArrayListExtra("records", trafficGetListVos);
            getIntent().putExtra("countSelected", countSelected);
            getIntent().putExtra("countPoint", countPoint);
            getIntent().putExtra("countAmount", countAmount);
            getOperation().startActivity(WeiZhangResultConfirmActivity.class, getIntent().getExtras());
        }
    }

    private boolean valid() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result for request code 201. RESULT_OK opens the done page and closes this screen, 404
        // shows the cancel alert, RESULT_CANCELED does nothing and any other code opens the order
        // list.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("message", "您的违章正在处理中，如有疑问请致电客服热线：400-555-0100");
                getOperation().startActivity(PayOrderDoneActivity.class, bundle);
                finish();
            } else if (resultCode == 404) {
                showOrderCancelAlert(this, 0);
            } else if (resultCode == Activity.RESULT_CANCELED) {

            } else {
                openOrderList();
            }
        }
    }

    @Override
    public void noticeChecked() {
        boolean isEnable = false;
        countAmount = 0;
        countSelected = 0;
        countPoint = 0;
        for (TrafficGetListVo vo : mDatas) {
            if (vo.isChecked()) {
                isEnable = true;
                countAmount += Double.parseDouble(vo.getETMFee());
                countPoint += Integer.parseInt(vo.getDeductPoints());
                countSelected++;
            }
        }
        // The summed fee goes through Utils.doubleTrans and then Utils.fromFenToYuan before it is
        // formatted for display.
        mAmountTv.setText("合计：" + String.format(getString(R.string.ixdarel_amount_yuan), Utils.fromFenToYuan(Utils.doubleTrans(countAmount))));
        mAmountPointTv.setText("扣分" + String.format(getString(R.string.ixdarel_amount_point), countPoint));
        mGoPaybtn.setText("结算(" + countSelected + ")");
        // Payment is possible only while at least one record is checked.
        mGoPaybtn.setEnabled(isEnable);
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the MallActivityFlowControlUtil.onCreate call in doBusiness.
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
