/*
 * Shows a mobile recharge order summary built from intent extras, and on the pay-now tap submits
 * the order through MobileRechargeManager if the user is logged in, otherwise opens the login
 * screen. A LoginCompleteEvent tagged for this flow taps pay-now again, so the submit is retried
 * after login. When the response code is "0", the ticked checkbox decides between a web payment
 * page and the in-app payment activity, and the screen then finishes. The EventBus registration in
 * initView and the unregistration in onDestroy bracket that event subscription.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.MobileRechargeManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.response.mobilerecharge.JavaMobileRechargCreateOrderResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;

/**
 * @Description: 确认充值卡订单页
 */
public class MobileRechargeConfirmActivity extends TitleBaseActivity{
	
	/**
	 * Extra keys that callers put in the launching intent; doBusiness reads each one, and a
	 * missing key becomes an empty string.
	 */
	public static String ORDER_PRICE = "ORDER_PRICE";
	public static String COMP_NAME = "COMP_NAME";
	public static String RECHARGE_NUMBER = "RECHARGE_NUMBER";
	public static String RECHARGE_PRICE = "RECHARGE_PRICE";
	
	/**
	 * Values copied from the extras; orderPrice and cardPrice are also sent to the server as
	 * strings when the order is submitted.
	 */
	private String orderPrice;
	private String comName;
	private String mobilePhon;
	private String cardPrice;
	
	@ViewInject(R.id.tv_recharge_phone_confirm_order_price)private TextView mTvOrderPrice;
	@ViewInject(R.id.tv_recharge_phone_confirm_comp_name)private TextView mTvCompName;
	@ViewInject(R.id.tv_recharge_phone_confirm_cellphone)private TextView mTvCellPhone;
	@ViewInject(R.id.tv_recharge_phone_confirm_card_price)private TextView mTvCardPrice;
	@ViewInject(R.id.tv_recharge_order_total_amount)private TextView mOrderTotalAmount;
	@ViewInject(R.id.recharge_mobile_availBalance)private TextView mAvailBalance;
	/**
	 * These two checkboxes are kept as an either/or pair by the click handlers below.
	 */
	@ViewInject(R.id.rdoBtn_yitongufu)private CheckBox mCheckBoxYiTongFu;
	@ViewInject(R.id.rdoBtn_ETM)private CheckBox mCheckBoxEtm;
	@ViewInject(R.id.tv_pay_now)private Button mTvPayNow;
	
	@Override
	public void doBusiness(Context mContext) {
		Bundle data = this.getIntent().getExtras();
		if(data != null){
			// The containsKey check gives "" rather than null when the caller omitted a key.
			orderPrice = data.containsKey(ORDER_PRICE)?data.getString(ORDER_PRICE):"";
			comName = data.containsKey(COMP_NAME)?data.getString(COMP_NAME):"";
			mobilePhon = data.containsKey(RECHARGE_NUMBER)?data.getString(RECHARGE_NUMBER):"";
			cardPrice = data.containsKey(RECHARGE_PRICE)?data.getString(RECHARGE_PRICE):"";
			
			// Shown as a deduction, so an orderPrice of "12.50" displays as "-12.50".
			mTvOrderPrice.setText("-" + orderPrice);
			mTvCompName.setText(comName);
			mTvCellPhone.setText(mobilePhon);
			mTvCardPrice.setText(cardPrice);
			// Appends to the text already set by the layout, so the label stays and the price
			// follows it.
			mOrderTotalAmount.setText(mOrderTotalAmount.getText().toString() + orderPrice);
			// Fills the format placeholder of the balance string resource with a fixed integer.
			mAvailBalance.setText(String.format(getString(R.string.recharge_mobile_confirm_default_balance),11));
		}
	}
	
	@OnClick(R.id.rdoBtn_yitongufu)
	private void onClickYiTongFu(View v){
		// Ticking one box unticks the other, so clicks never leave both checked.
		mCheckBoxYiTongFu.setChecked(true);
		mCheckBoxEtm.setChecked(false);
	}
	
	@OnClick(R.id.rdoBtn_ETM)
	private void onClickETM(View v){
		mCheckBoxEtm.setChecked(true);
		mCheckBoxYiTongFu.setChecked(false);
	}
	
	@Override
	public void initView() {
		setHeaderTitle(R.string.recharge_mobile_confirm_title);
		setContentView(R.layout.activity_mobile_recharge_confirm);
		// Injection runs after setContentView so the @ViewInject fields resolve against this
		// layout.
		ViewUtils.inject(this);
		// Needed so onEvent receives LoginCompleteEvent; it is paired with the unregister call in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@OnClick(R.id.tv_pay_now)
	private void PayNow(View v){
		if(UserManager.getInstance().isCheckLogin()){
			LoginResult loginUser = UserManager.getInstance().getLoginUser();
			// Arguments in order: card price, member id, user name, order price and the member's
			// mobile, followed by the response handler.
			MobileRechargeManager.getInstance().postMobileRechargeOrder(this, cardPrice,
					loginUser.getMemberVO().getId(),
					loginUser.getMemberVO().getUserName(),
					orderPrice,loginUser.getMemberVO().getMobile(),new AsyncJavaCubeHttpModelResponseHandler<JavaMobileRechargCreateOrderResponse>(new OnCubeHttpResultListener<JavaMobileRechargCreateOrderResponse>() {

						@Override
						public void onSuccess(JavaMobileRechargCreateOrderResponse data) {
							// Only response code "0" moves on; any other code leaves the screen
							// open with no action.
							if("0".equals(data.getRespCode())){
								if(mCheckBoxEtm.isChecked()){
									getOperation().showMsgLong(getString(R.string.order_submit_success));
									// The ETM choice opens a web view on a page under the
									// configured base URL.
									getOperation().addParameter("url", EtConfig.FOMER_DNET_URL + "/views/shop/ETMPay.html");
									getOperation().forward(MyWebViewActivity.class);
								} else if(mCheckBoxYiTongFu.isChecked()){
									// Builds a one-element payment list: the group id, the total
									// amount parsed from its string form into a double, and the
									// name of the first returned item.
									Bundle extras = new Bundle();
									ArrayList<IxdarelPayVo> payList = new ArrayList<IxdarelPayVo>();
									IxdarelPayVo mIxdarelPayVo = new IxdarelPayVo();
									mIxdarelPayVo.setOrderGroupId(data.getDataMap().getResultMap().getGroupId());
									mIxdarelPayVo.setOrderAmount(Double.parseDouble(data.getDataMap().getResultMap().getTotalAmount()));
									mIxdarelPayVo.setOrderDesc(data.getDataMap().getResultMap().getItems().get(0).getItemName());
									payList.add(mIxdarelPayVo);
									extras.putParcelableArrayList("data", payList);
									getOperation().startActivity(OrderIxdarelPayPayActivity.class, extras);
								}
								// Runs on every "0" response, even when neither box is checked.
								finish();
							}
						}

						@Override
						public void onFailure(FailData failData) {
							
						}
						
					},this));
		} else {
			Bundle extras = new Bundle();
			// The upUiType tag lets onEvent recognise a login that was started from this screen.
			extras.putSerializable("upUiType", Eenum.UpUIType.MobileChargeOrder);
			getOperation().startActivity(LoginActivity.class, extras);
		}
    }
	
    // Called when a LoginCompleteEvent is posted; resumes the payment after login
    public void onEvent(LoginCompleteEvent simpleEvent){
    	// Reacts only to logins tagged for this flow, and simulates a tap so PayNow runs again
    	// with the user now logged in.
    	if(Eenum.UpUIType.MobileChargeOrder == simpleEvent.getmUpUiType()){
    		mTvPayNow.performClick();
    	}
    }
	
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
	}
}
