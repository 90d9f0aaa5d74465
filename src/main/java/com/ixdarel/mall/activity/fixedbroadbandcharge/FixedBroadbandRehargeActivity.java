/*
 * Runs a screen for topping up a fixed-line or broadband account. The user picks a charge type and
 * a carrier through a two-row dialog, types an area code and an account number, then taps an
 * amount in a grid. Each tap checks the combined "area-account" string with Utils.isPhone and, if
 * the user is logged in, asks FixedBroadBandManager whether that amount can be charged; only a
 * "true" reply selects the item, shows its amount and enables the pay button. Paying posts an
 * order and, when the reply code is "0", opens the confirmation screen and closes this one. The
 * fields chargeType and telType are shared by both requests but hold different codes for each, so
 * each request rewrites them just before it runs.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FixedBroadBandManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandCanChargeResponse;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandRechargeOrderReponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.FixGridView;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only to receive taps on the two rows of the selection dialog
 * built in showFixedBroadband.
 */
public class FixedBroadbandRehargeActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * These views are filled by ViewUtils.inject in initView and stay null until it runs.
     */
    @ViewInject(R.id.fixed_broadband_charge_product_gv) private FixGridView mGvProduct;
    @ViewInject(R.id.charge_type_ll) private LinearLayout chargeTypeLL;
    @ViewInject(R.id.carrieroperator_ll) private LinearLayout carrieroperatorLL;
    @ViewInject(R.id.district_number_tv) private EditText districtNumberTv;
    @ViewInject(R.id.charge_acount_value_tv) private EditText chargeAcountValueTv;
    @ViewInject(R.id.charge_infeasible_tip_tv) private TextView chargeInfeasibleTipTv;
    @ViewInject(R.id.charge_type_value_tv) private TextView chargeTypeValueTv;
    @ViewInject(R.id.carrieroperator_value_tv) private TextView carrieroperatorValueTv;
    @ViewInject(R.id.pay_amount_value_tv) private TextView payAmountValueTv;
    @ViewInject(R.id.btn_pay_now_fixed) private Button btnPayNowFixed;
    
    /**
     * Holds a reference to products, so intData's in-place changes reach the grid once
     * notifyDataSetChanged is called.
     */
    private FixedBroadbandRechargeAdapter mFixedBroadbandChargeAdapter;
    /**
     * "0" while the dialog lists charge types, "1" while it lists carriers; onClick reads it to
     * decide which label a row tap sets.
     */
    private String dialogTypeFlag = "0";
    /**
     * Raw success flag from the last check reply; only the exact string "true" counts as
     * chargeable.
     */
    private String msgOfSuccess = "";
    private String msg = "";
    /**
     * Carrier code sent to the server: "1" for the label matching "中国电信", otherwise "2" for the
     * check and "0" for the order.
     */
    private String telType = "";
    private String chargeType = "";
    /**
     * Amount of the last item the server accepted, without the "元" suffix, for example "100"; it
     * is parsed as a double when the order succeeds.
     */
    private String rechargePar = "";
    private String areaString = "";
    /**
     * Denominations currently shown in the grid; cleared and refilled by intData, never replaced
     * with a new list.
     */
    private List<FixedBroadbandPar> products ;
    
    @Override
    public void initView() {
        setHeaderTitle(R.string.fixed_broadband_charge_title);
        setContentView(R.layout.activity_fixed_broadband_charge);
        // Injection must follow setContentView, since the annotated ids are looked up in that
        // layout.
        ViewUtils.inject(this);
        
        // Allocated here because doBusiness hands this list to intData and to the adapter.
        products  = new ArrayList<FixedBroadbandPar>();
    }

    @Override
    public void doBusiness(Context mContext) {
        
        // Fills products from the carrier label before the adapter is built, so the grid starts
        // with a full list.
        intData();
        
        mFixedBroadbandChargeAdapter = new FixedBroadbandRechargeAdapter(this, products);
        
        mGvProduct.setAdapter(mFixedBroadbandChargeAdapter);
      //设置初始支付金额
        payAmountValueTv.setText("50元");
        mGvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Area code and account are joined with "-" (for example "010-12345678") and the
                // joined string is tested; on failure the selection is cleared and nothing is
                // sent.
                if(!Utils.isPhone(districtNumberTv.getText().toString()+"-"+chargeAcountValueTv.getText().toString())){    
                    // Limits the tip to once per 2000 ms: taps at 0 ms and 1500 ms show it once, a
                    // third tap at 2500 ms shows it again.
                    if (System.currentTimeMillis() - mTipTime > 2000l) {
                        getOperation().showMsg(getString(R.string.charge_infeasible_tip));
                        mTipTime = System.currentTimeMillis();
                    }
                    btnPayNowFixed.setEnabled(false);
                    mFixedBroadbandChargeAdapter.initSelect();
                    mFixedBroadbandChargeAdapter.notifyDataSetChanged();
                    return;
                }else{
                    // Valid input leads to the server check; the item is highlighted only when
                    // that check's reply says yes.
                    getFixedChangeViable(position);
                    
                }
                
            }
        });
        
        districtNumberTv.addTextChangedListener(mWatcher);
        chargeAcountValueTv.addTextChangedListener(mTextWatcher);
        MallActivityFlowControlUtil.onCreate(this);
    }
    
    /**
     * Time of the last shown tip; starting at 0 means the first invalid tap always shows it.
     */
    private long mTipTime;
    /**
     * 区号输入框变更时，更新提示并重置选择
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fewer than three digits counts as an incomplete area code; the tip text depends on
            // whether the type label reads "宽带充值".
            if (s.length() < 3) {
                if("宽带充值".equals(chargeTypeValueTv.getText().toString())){
                    chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip_2));
                }else{
                    chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip));
                }
            } else {
                chargeInfeasibleTipTv.setText("");
            }
            // Any change to the area code voids a prior check, so the selection and pay button are
            // reset.
            btnPayNowFixed.setEnabled(false);
            mFixedBroadbandChargeAdapter.initSelect();
            mFixedBroadbandChargeAdapter.notifyDataSetChanged();
            
            // Once four digits are typed, focus moves to the account field; three digits clear the
            // tip but keep focus.
            if (districtNumberTv.getText().toString().length() >= 4) {
                chargeAcountValueTv.requestFocus();
            }
        }
    };
    
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            //输入框发生数据变化时就将支付按钮置灰
            if(!Utils.isPhone(districtNumberTv.getText().toString()+"-"+chargeAcountValueTv.getText().toString())){
                // Same tip choice as the area-code watcher, but here the whole "area-account"
                // string decides whether a tip shows.
                if("宽带充值".equals(chargeTypeValueTv.getText().toString())){
                    chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip_2));
                }else{
                    chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip));
                }
            }else{
                chargeInfeasibleTipTv.setText("");
            }
          // The account changed after any check, so the earlier result no longer applies.
          btnPayNowFixed.setEnabled(false);
          mFixedBroadbandChargeAdapter.initSelect();
          mFixedBroadbandChargeAdapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Both rows open the same dialog; the argument decides whether it lists charge types or
     * carriers.
     */
    @OnClick(R.id.charge_type_ll)
    private void selectChargeTypedialog(View v){
        showFixedBroadband("selectChargeType");
    }
    
    @OnClick(R.id.carrieroperator_ll)
    private void selectCarrieroperatordialog(View v){
        showFixedBroadband("selectCarrieroperator");
        
    }
    
    @OnClick(R.id.btn_pay_now_fixed)
    private void turn2OrderComfire(View v){
      //能够充值后将数据整理关联到订单上取
        orderChangeKey2Value();
        // Only logged-in users can order; otherwise LoginActivity opens with the
        // FixedChangeValidate marker instead.
        if (UserManager.getInstance().isCheckLogin()) {
            // The amount comes from the displayed text minus "元", for example "50元" becomes "50";
            // the account is sent in the same "area-account" form used by the check.
            FixedBroadBandManager.getInstance().postFixedBroadbandRechargeOrder(
                    this,
                    UserManager.getInstance().getLoginUser().getMemberVO().getId(), 
                    payAmountValueTv.getText().toString().replace("元", ""),
                    "0",
                    chargeType, telType, 
                    districtNumberTv.getText().toString()+"-"+chargeAcountValueTv.getText().toString(), 
                    rechargePar, new AsyncJavaCubeHttpModelResponseHandler<JavaFixedBroadbandRechargeOrderReponse>(
                    new OnCubeHttpResultListener<JavaFixedBroadbandRechargeOrderReponse>() {
                        @Override
                        public void onSuccess(JavaFixedBroadbandRechargeOrderReponse data) {
                            // Only reply code "0" continues to payment; any other code is dropped
                            // without a message.
                            if("0".equals(data.getRespCode())){
                                Bundle bundle = new Bundle();

                                ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
                                IxdarelPayVo vo = new IxdarelPayVo();
                                vo.setOrderGroupId(data.getDataMap().getOrderId());
                                // Uses rechargePar, set by the last accepted check, rather than
                                // the displayed amount text.
                                vo.setOrderAmount(Double.parseDouble(rechargePar));
                                vo.setOrderDesc(chargeTypeValueTv.getText().toString());
                                ixdarelPayVos.add(vo);
                                bundle.putParcelableArrayList("data", ixdarelPayVos);
                                // The confirmation screen also receives the account and carrier as
                                // name/desc pairs from initPayOrderConfirmData.
                                bundle.putSerializable("datadetail", initPayOrderConfirmData());
                                bundle.putString("message", getString(R.string.recharge_result_msg));
                                getOperation().startActivity(SimplePayOrderConfirmActivity.class, bundle);
                                // Closing here keeps the back button from returning to a form
                                // whose order is already placed.
                                finish();

                            }
                        }

                        @Override
                        public void onFailure(FailData failData) {
                            // Network or parse failures only show a toast; the form and pay button
                            // stay as they were.
                            getOperation().showMsg("请求数据失败");
                        }
                    }, this));
        } else {
            // Same login redirect as the check path, so either path leads to the same login flow.
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.FixedChangeValidate);
            getOperation().startActivity(LoginActivity.class, bundle);
        }
    }
    /**
     * 显示充值类型或运营商选择弹层
     * @param selectType 弹层类型，"selectCarrieroperator" 时选择运营商
     */
    public void showFixedBroadband(String selectType){
        
        // Reset on every call so a carrier dialog that was opened earlier does not leave the flag
        // at "1".
        dialogTypeFlag = "0";
        // The dialog is shown before its content is set, because AlertDialog installs its own
        // layout on show and would overwrite an earlier setContentView.
        builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
        builder.show();
        // 获取Dialog窗口的属性设置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width = display.getWidth();// 宽度
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.CENTER);
        // 设置Dialog窗口的样式
        Window window = builder.getWindow();
        window.setContentView(R.layout.fixed_broadband_dialog);
        // 获取弹层内的控件
        TextView chargeDialogTitle = (TextView) window.findViewById(R.id.charge_dialog_title);
        LinearLayout selectOneItem = (LinearLayout) window.findViewById(R.id.fixed_charge_ll);
        LinearLayout  selectTwoItem= (LinearLayout) window.findViewById(R.id.broadband_charge_ll);
        TextView OneItemTv = (TextView) window.findViewById(R.id.fixed_charge_tv);
        TextView TwoItemTv = (TextView) window.findViewById(R.id.broadband_charge_tv);
        TextView OneItemBt= (TextView) window.findViewById(R.id.selecting_time_1);
        TextView TwoItemBt = (TextView) window.findViewById(R.id.selecting_time_2);
        //根据已有选项将选中状态显示出来
        if("宽带充值".equals(chargeTypeValueTv.getText().toString())){
            // This marks the row that matches the current recharge type.
            OneItemBt.setVisibility(View.VISIBLE);
        }
        if("固话充值".equals(chargeTypeValueTv.getText().toString())){
            TwoItemBt.setVisibility(View.VISIBLE);  
        }
        // In carrier mode the rows are relabelled, so markers set from the charge type above are
        // hidden first.
        if("selectCarrieroperator".equals(selectType)){

            OneItemBt.setVisibility(View.INVISIBLE);
            TwoItemBt.setVisibility(View.INVISIBLE);
            
            chargeDialogTitle.setText(getString(R.string.select_carrieroperator_type));
            OneItemTv.setText(getString(R.string.carrieroperator_union));
            // Marks the dialog as a carrier picker for onClick.
            dialogTypeFlag = "1";
            if("宽带充值".equals(chargeTypeValueTv.getText().toString())){
                // For the "宽带充值" type only the first carrier row is offered; the second row is
                // hidden.
                selectTwoItem.setVisibility(View.GONE);
            }else{
                TwoItemTv.setText(getString(R.string.carrieroperator_telecommunication));
            }
            
            //将运营商显示出来
            if("中国联通".equals(carrieroperatorValueTv.getText().toString())){
                OneItemBt.setVisibility(View.VISIBLE);
            }
            if("中国电信".equals(carrieroperatorValueTv.getText().toString())){
                TwoItemBt.setVisibility(View.VISIBLE);  
            }
        }
        
        // Both rows report to this activity's onClick, which tells them apart by view id.
        selectOneItem.setOnClickListener(this);
        selectTwoItem.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
        case R.id.fixed_charge_ll:
            // In type mode the first row also forces the carrier to carrieroperator_union, so the
            // grid shows that carrier's two amounts.
            if("0".equals(dialogTypeFlag)){
                chargeTypeValueTv.setText(getString(R.string.fixed_charge));
                chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip_2));
                carrieroperatorValueTv.setText(getString(R.string.carrieroperator_union));
            }else{
               carrieroperatorValueTv.setText(getString(R.string.carrieroperator_union));
            }
            
            // Rebuilds the amounts for the current carrier, then clears the selection so no stale
            // position stays highlighted.
            intData();
            mFixedBroadbandChargeAdapter.initSelect();
            mFixedBroadbandChargeAdapter.notifyDataSetChanged();
            //设置初始支付金额
            payAmountValueTv.setText("50元");
            btnPayNowFixed.setEnabled(false);
            builder.dismiss();
            break;
        case R.id.broadband_charge_ll:
            // In type mode the second row changes only the type label; the carrier and the shown
            // amount stay as they were.
            if("0".equals(dialogTypeFlag)){
                chargeTypeValueTv.setText(getString(R.string.broadband_charge));
                chargeInfeasibleTipTv.setText(getString(R.string.charge_infeasible_tip));
            }else{
               carrieroperatorValueTv.setText(getString(R.string.carrieroperator_telecommunication));
               // Picking the second carrier loads the six-item list, whose first entry is "10元",
               // so the display shows that amount.
               payAmountValueTv.setText("10元");
            }
            intData();
            mFixedBroadbandChargeAdapter.initSelect();
            mFixedBroadbandChargeAdapter.notifyDataSetChanged();
            btnPayNowFixed.setEnabled(false);
            builder.dismiss();
            break;

        default:
            break;
        }
    }
    
    /** 对话框 */
    private AlertDialog builder;
    
    /**初始化 宽带充值及固网充值的数据*/
    private void intData(){
        // Cleared in place because the adapter keeps this same list object.
        products.clear();
        // The carrier label picks the list: "中国联通" gets codes 1 and 2 (50 and 100), any other
        // label gets codes 1 to 6 (10 to 300).
        if("中国联通".equals(carrieroperatorValueTv.getText().toString())){
            FixedBroadbandPar mFourBroadbandVO = new FixedBroadbandPar();
            mFourBroadbandVO.setProductCode("1");
            mFourBroadbandVO.setName("50元");
            products.add(mFourBroadbandVO);
            
            FixedBroadbandPar mFiveBroadbandVO = new FixedBroadbandPar();
            mFiveBroadbandVO.setProductCode("2");
            mFiveBroadbandVO.setName("100元");
            products.add(mFiveBroadbandVO);
        }else{
            FixedBroadbandPar mOneBroadbandVO = new FixedBroadbandPar();
            mOneBroadbandVO.setProductCode("1");
            mOneBroadbandVO.setName("10元");
            products.add(mOneBroadbandVO);
            
            FixedBroadbandPar mTwoBroadbandVO = new FixedBroadbandPar();
            mTwoBroadbandVO.setProductCode("2");
            mTwoBroadbandVO.setName("20元");
            products.add( mTwoBroadbandVO);
            
            FixedBroadbandPar mThreeBroadbandVO = new FixedBroadbandPar();
            mThreeBroadbandVO.setProductCode("3");
            mThreeBroadbandVO.setName("30元");
            products.add(mThreeBroadbandVO);
            
            FixedBroadbandPar mFourBroadbandVO = new FixedBroadbandPar();
            mFourBroadbandVO.setProductCode("4");
            mFourBroadbandVO.setName("50元");
            products.add(mFourBroadbandVO);
            
            FixedBroadbandPar mFiveBroadbandVO = new FixedBroadbandPar();
            mFiveBroadbandVO.setProductCode("5");
            mFiveBroadbandVO.setName("100元");
            products.add(mFiveBroadbandVO);
            
            FixedBroadbandPar mSixBroadbandVO = new FixedBroadbandPar();
            mSixBroadbandVO.setProductCode("6");
            mSixBroadbandVO.setName("300元");
            products.add(mSixBroadbandVO);
        }
    }
    
    
    
    
  /**封装支付订单确认页需要的数据*/
    private SerializableMap initPayOrderConfirmData(){
        // Builds two name/desc rows, the "area-account" string and the carrier label, in display
        // order for the confirmation screen.
        SerializableMap serializableMap = new SerializableMap();
        
        ArrayList<Map<String, Object>> orderDetails = new ArrayList<Map<String,Object>>();
        
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put("name", "充值账户");
        detail.put("desc", districtNumberTv.getText().toString()+"-"+chargeAcountValueTv.getText().toString());
        orderDetails.add(detail);
        
        Map<String, Object> detail1 = new HashMap<String, Object>();
        detail1.put("name", "运营商");
        detail1.put("desc", carrieroperatorValueTv.getText().toString());
        orderDetails.add(detail1);
        
        serializableMap.setListMap(orderDetails);
        
        return serializableMap;
    }
    
/**进行可充值性验证*/
    /** The form as the check sees it: charge type, carrier, area code and account. */
    private String chargeForm() {
        // The same inputs in another state give a different string, for example a changed account
        // number, so one string comparison detects any edit.
        return chargeTypeValueTv.getText().toString() + carrieroperatorValueTv.getText().toString()
                + districtNumberTv.getText().toString() + "-" + chargeAcountValueTv.getText().toString();
    }

    /**
     * Maps the labels to the check codes first, so chargeType and telType hold "1" or "2" when the
     * request is built.
     */
    private void getFixedChangeViable(int position){
        valibleChangeKey2Value();
        if (UserManager.getInstance().isCheckLogin()) {
            // Name and form are captured before the request so the reply can be compared with what
            // was actually asked.
            final String requestedName = products.get(position).getName().toString();
            final String requestedForm = chargeForm();
            FixedBroadBandManager.getInstance().rechargeFixedBroadbandViable(
                    this, 
                    telType, 
                    districtNumberTv.getText().toString()+"-"+chargeAcountValueTv.getText().toString(),
                    products.get(position).getName().toString().replace("元", ""), 
                    chargeType, new AsyncJavaCubeHttpModelResponseHandler<JavaFixedBroadbandCanChargeResponse>(
                    new OnCubeHttpResultListener<JavaFixedBroadbandCanChargeResponse>() {
                        @Override
                        public void onSuccess(JavaFixedBroadbandCanChargeResponse data) {
                            // A reply for a form or product list that has changed since the
                            // request is ignored.
                            if (position >= products.size()
                                    || !requestedName.equals(products.get(position).getName().toString())
                                    || !requestedForm.equals(chargeForm())) {
                                return;
                            }
                            // A non-"0" code leaves the screen unchanged; only code "0" carries a
                            // usable success flag.
                            if("0".equals(data.getRespCode())){
                                msgOfSuccess=  data.getDataMap().getData().getSuccess();
                                areaString = data.getDataMap().getData().getLocation();
                                msg = data.getDataMap().getData().getMessage();
                                // On "true" the item is selected, its amount shown, the pay button
                                // enabled and rechargePar stored; the location text replaces the
                                // tip.
                                if("true".equals(msgOfSuccess)){
                                    payAmountValueTv.setText(products.get(position).getName().toString());
                                    mFixedBroadbandChargeAdapter.updateSelect(position);
                                    btnPayNowFixed.setEnabled(true);
                                    rechargePar = products.get(position).getName().toString().replace("元", "");
                                    chargeInfeasibleTipTv.setText(areaString);
                                }else{
                                    // On any other flag the server's message is shown and the
                                    // selection and pay button are reset.
                                    chargeInfeasibleTipTv.setText(msg);
                                    mFixedBroadbandChargeAdapter.initSelect();
                                    mFixedBroadbandChargeAdapter.notifyDataSetChanged();
                                    btnPayNowFixed.setEnabled(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(FailData failData) {
                            // A failed check leaves the selection and the pay button as they were
                            // before the tap.
                            getOperation().showMsg("请求数据失败");
                        }
                    }, this));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.FixedChangeValidate);
            getOperation().startActivity(LoginActivity.class, bundle);
        }
    }

    /**将验证需要的参数转换成对应的value*/
    public void valibleChangeKey2Value() {
        // Check codes: charge type "1" for "固话充值", otherwise "2"; carrier "1" for "中国电信",
        // otherwise "2".
        if ("固话充值".equals(chargeTypeValueTv.getText().toString())) {
            chargeType = "1";
        } else {
            chargeType = "2";
        }

        if ("中国电信".equals(carrieroperatorValueTv.getText().toString())) {
            telType = "1";
        } else {
            telType = "2";
        }
    }
    
    /**将下单需要的参数转换成对应的值*/
    public void orderChangeKey2Value() {
        // Order codes differ from the check codes: the fallback is "0" instead of "2", so this
        // must run right before the order request.
        if ("固话充值".equals(chargeTypeValueTv.getText().toString())) {
            chargeType = "1";
        } else {
            chargeType = "0";
        }

        if ("中国电信".equals(carrieroperatorValueTv.getText().toString())) {
            telType = "1";
        } else {
            telType = "0";
        }
    }
    /**
     * Tapping anywhere on the area-code row moves focus into its input field.
     */
    @OnClick(R.id.district_ll)
    private void onClickDistrictNumberTv(View v){
        districtNumberTv.requestFocus();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the MallActivityFlowControlUtil.onCreate call made in doBusiness.
        MallActivityFlowControlUtil.onDestroy(this);
    }
}
