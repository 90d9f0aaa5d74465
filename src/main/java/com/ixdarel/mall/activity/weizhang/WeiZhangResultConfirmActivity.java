/*
 * Shows the traffic violations chosen on an earlier screen with their count, points and total
 * fine, then creates an order for them when the pay button is tapped. doBusiness copies the
 * vehicle details and records from the launching Intent into fields, and pay reads those fields to
 * build the order request. A successful create response opens the payment screen with request code
 * 201, and onActivityResult routes on the code it sends back. MallActivityFlowControlUtil is
 * registered in doBusiness and released in onDestroy.
 */
package com.ixdarel.mall.activity.weizhang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.adapter.WeiZhangResultConfirmAdapter;
import com.ixdarel.mall.domain.CreateOrdersResult;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.WeiZhangManager;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.PayOrderDoneActivity;
import com.ixdarel.mall.request.weizhang.JavaApiTrafficCreateOrderRequest;
import com.ixdarel.mall.response.weizhang.JavaTrafficCreateOrderResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果页面
 *
 */
public class WeiZhangResultConfirmActivity extends ConvenienceBaseActivity {

    /**
     * Filled by ViewUtils.inject in initView, so it is null before that call.
     */
    @ViewInject(R.id.weizhang_confirm_listview)
    private ListView mListView;
    /**
     * Built in doBusiness over mDatas; this class never replaces it.
     */
    private WeiZhangResultConfirmAdapter mAdapter;
    @ViewInject(R.id.weizhang_pay_btn)
    private Button mGoPaybtn;
    @ViewInject(R.id.weizhang_confirm_count)
    private TextView mAmountTv;

    /**
     * Records from the "records" extra; pay reads element 0 for the interface source, so the list
     * needs at least one entry before the button is tapped.
     */
    private List<TrafficGetListVo> mDatas;
    /**
     * Taken from the Intent as is and used only in the summary text, not recounted from mDatas.
     */
    private int countSelected = 0;
    // 违章车牌
    private String plateNumber;
    // 车类型
    private String carType;
    // 车架号
    private String carframeNumber;
    // 发动机号
    private String engineNumber;
    // 手机号
    private String mobile;
    // 总分
    private int countPoint;
    // 总罚款
    private double countAmount;

    @Override
    public void initView() {

        setHeaderTitle(getString(R.string.title_payorder_activity));

        // The layout has to be set before inject, because inject finds the @ViewInject ids among
        // the views that layout creates.
        setContentView(R.layout.activity_weizhang_result_confirm);
        ViewUtils.inject(this);

    }

    @Override
    public void doBusiness(Context mContext) {

        // A string extra that was not sent comes back as null and goes into the order request as
        // null.
        plateNumber = getIntent().getStringExtra("plateNumber");
        carType = getIntent().getStringExtra("carType");
        carframeNumber = getIntent().getStringExtra("carframeNumber");
        engineNumber = getIntent().getStringExtra("engineNumber");
        mobile = getIntent().getStringExtra("mobile");// 手机号

        // Number extras fall back to 0 when missing, so the summary then shows 0 items and 0
        // points.
        countSelected = getIntent().getIntExtra("countSelected", 0);
        countPoint = getIntent().getIntExtra("countPoint", 0);
        // Treated as fen: the summary runs it through doubleTrans and then fromFenToYuan, but
        // createOrder is given it without conversion.
        countAmount = getIntent().getDoubleExtra("countAmount", 0);

        mDatas = getIntent().getParcelableArrayListExtra("records");
        mAdapter = new WeiZhangResultConfirmAdapter(this, mDatas, R.layout.weizhang_result_confirm_item);
        mListView.setAdapter(mAdapter);

        // Html.fromHtml lets only the amount show in red; with 2 records and 3 points the text
        // starts "共2笔，扣3分，合计：¥" and the yuan amount follows.
        mAmountTv.setText(Html.fromHtml("共" + countSelected + "笔，扣" + countPoint + "分，合计：" + "<font color=\"red\">¥" + Utils.fromFenToYuan(Utils.doubleTrans(countAmount)) + "</font>"));

        // Matched by the onDestroy call in onDestroy.
        MallActivityFlowControlUtil.onCreate(this);
    }

    /**
     * 支付
     *
     * @param v
     */
    @OnClick(R.id.weizhang_pay_btn)
    private void pay(View v) {
        // Each record becomes one order item; fee fields go through fromFenToYuan, while id,
        // times, points and the online flag are copied unchanged.
        List<JavaApiTrafficCreateOrderRequest.CreateOrderTrafficVo> trafficGetListVos = new ArrayList<>();
        for (TrafficGetListVo vo : mDatas) {
            JavaApiTrafficCreateOrderRequest.CreateOrderTrafficVo createOrderTrafficVo = new JavaApiTrafficCreateOrderRequest.CreateOrderTrafficVo();
            createOrderTrafficVo.setViolationId(vo.getViolationId());
            // Location and detail are joined with one space here and are also sent as separate
            // fields further down.
            createOrderTrafficVo.setViolationAddress(vo.getViloationLocation() + " " + vo.getViloationDetail());
            createOrderTrafficVo.settFee(Utils.fromFenToYuan(vo.getTotalDealFee()));
            createOrderTrafficVo.setLateFee(Utils.fromFenToYuan(vo.getLateFee()));
            createOrderTrafficVo.setGmtViolation(vo.getViolationTime());
            createOrderTrafficVo.setFineFee(Utils.fromFenToYuan(vo.getFineFee()));
            createOrderTrafficVo.setDealTimes(vo.getDealTime());
            createOrderTrafficVo.setDealFee(Utils.fromFenToYuan(vo.getDealFee()));
            createOrderTrafficVo.setDeductPoints(vo.getDeductPoints());
            createOrderTrafficVo.setIsOnline(vo.getDealFlag());
            createOrderTrafficVo.setDeductPoints(vo.getDeductPoints());
            createOrderTrafficVo.setAddress(vo.getViloationLocation());
            createOrderTrafficVo.setViolationDetail(vo.getViloationDetail());
            createOrderTrafficVo.setEtFee(Utils.fromFenToYuan(vo.getET_Fee()));
            trafficGetListVos.add(createOrderTrafficVo);
        }

        // The argument after mobile is an empty string, and the first record supplies the
        // interface source for the whole order.
        WeiZhangManager.getInstance().createOrder(this, plateNumber, carType, carframeNumber,
                engineNumber, mobile, "", mDatas.get(0).getInterfaceSource(), trafficGetListVos, countAmount,
                new AsyncJavaCubeHttpModelResponseHandler<JavaTrafficCreateOrderResponse>(new OnCubeHttpResultListener<JavaTrafficCreateOrderResponse>() {
                    @Override
                    public void onSuccess(JavaTrafficCreateOrderResponse data) {
                        // Only a response code of "0" goes on to payment; for any other code this
                        // handler does nothing.
                        if ("0".equals(data.getRespCode())) {
                            //显示支付方式选择
                            Bundle bundle = new Bundle();

                            ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<>();
                            // A null dataMap or an empty order list sends an empty list to the
                            // payment screen.
                            if (data.getDataMap() != null && data.getDataMap().getOrderCommonVOs().size() > 0) {
                                int i = 0;
                                for (CreateOrdersResult.OrdersResultVo vo : data.getDataMap().getOrderCommonVOs()) {
                                    IxdarelPayVo payVo = new IxdarelPayVo();
                                    payVo.setOrderGroupId(vo.getOrderId());
                                    // Double.parseDouble throws NumberFormatException if the order
                                    // amount is not numeric.
                                    payVo.setOrderAmount(Double.parseDouble(vo.getOrderAmount()));
                                    // Only the first order gets a description; with three orders
                                    // the descriptions are "违章缴费", "" and "".
                                    if (i == 0) {
                                        payVo.setOrderDesc("违章缴费");
                                    } else {
                                        payVo.setOrderDesc("");
                                    }
                                    ixdarelPayVos.add(payVo);
                                    i++;
                                }
                            }

                            bundle.putParcelableArrayList("data", ixdarelPayVos);
                            bundle.putString("message", "您的违章正在处理中，如有疑问请致电客服热线：555-0100");
                            // Request code 201 is the one onActivityResult checks for.
                            getOperation().startActivityForResult(IxdarelAccountV2PayActivity.class, bundle, 201);
                        }
                    }

                    @Override
                    public void onFailure(FailData failData) {

                    }
                }, this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK opens the done page, 404 shows the cancel alert, RESULT_CANCELED leaves the
        // user here, and any other code opens the order list.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                getOperation().startActivity(PayOrderDoneActivity.class, bundle);
                // Finishing keeps Back from returning to an order that has already been paid.
                finish();
            } else if (resultCode == 404) {
                //已关闭，或已失效
                showOrderCancelAlert(this, 0);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //取消支付 继续交易，不做任何处理
            } else {
                //其他支付失败
                openOrderList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in doBusiness.
        MallActivityFlowControlUtil.onDestroy(this);
    }
}
