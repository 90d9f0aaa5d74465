/*
 * Builds signed JSON requests for credit card recharge: fee lookup, order creation and bank lookup
 * by card number. Each request is posted to EtConfig.JAVA_API_BASE_URL plus the request's API
 * method through a new CubeRestHttpClient, and the caller's handler receives the typed response.
 * The lazily created singleton has no fields, so the three calls can be made in any order. Only
 * createOrder passes a LoadingVo with a progress message, and it fills in member, IP, location,
 * pay channel and payer name before sending.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.request.creditcard.JavaCreditCardCreateOrderRequest;
import com.ixdarel.mall.request.creditcard.JavaGetBankRequest;
import com.ixdarel.mall.request.creditcard.JavaGetFeeRequest;
import com.ixdarel.mall.response.creditcard.JavaCreditCardCreateOrderResponse;
import com.ixdarel.mall.response.creditcard.JavaGetBankResponse;
import com.ixdarel.mall.response.creditcard.JavaGetFeeResponse;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.utils.IPTool;
import com.plugin.frameworklib.data.StringUtils;

public class CreditCardRechargeManager {
	
	private static CreditCardRechargeManager mcCreditCardRechargeManager;
	
	private CreditCardRechargeManager(){
	}
	
	/**
	 * Created on first use with no locking; since the instance holds no state, a second instance
	 * would behave the same.
	 */
	public static CreditCardRechargeManager getInstance(){
		if(null == mcCreditCardRechargeManager){
			mcCreditCardRechargeManager = new CreditCardRechargeManager();
		}
		return mcCreditCardRechargeManager;
	}
	
	//获取手续费
	public void getFee(Context context, String price,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetFeeResponse> handler){
		JavaGetFeeRequest request = new JavaGetFeeRequest();
		JavaGetFeeRequest.RequestVo requestVo = new JavaGetFeeRequest.RequestVo();
		requestVo.setAmount(price);
		request.setRequestVo(requestVo);
		// No LoadingVo is passed here, unlike createOrder.
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL+request.getApiMethod(), null,
				request, JavaGetFeeResponse.class, handler);
	}
	
	//生成订单
	public void createOrder(Context context,JavaCreditCardCreateOrderRequest.RequestVo requestVo,
			AsyncJavaCubeHttpModelResponseHandler<JavaCreditCardCreateOrderResponse> handler){
		LoadingVo loadingVo = new LoadingVo("生成订单中...", false);
		JavaCreditCardCreateOrderRequest request = new JavaCreditCardCreateOrderRequest();
		// Spaces are stripped, so "138 0000 0000" becomes "13800000000". Mobile may be blank, but
		// cardNo is stripped unconditionally and must not be null.
		if(StringUtils.isNotBlank(requestVo.getMobile())){
			requestVo.setMobile(requestVo.getMobile().replaceAll(" ", ""));
		}		
		requestVo.setCardNo(requestVo.getCardNo().replaceAll(" ", ""));
		// Requires a logged-in user with a member record.
		requestVo.setMemberName(UserManager.getInstance().getLoginUser().getMemberVO().getUserName());
		requestVo.setReqIp(IPTool.getIpAddress(context));
		// Requires MyApplication.mLocation to be set; the latitude and longitude are sent as
		// decimal strings built with +"".
		requestVo.setLat(MyApplication.mLocation.getLatitude()+""); //纬度
		requestVo.setLon(MyApplication.mLocation.getLongitude()+""); //经度
		requestVo.setPayType(Eenum.PayChannelType.GAOHUITONG.getKey()); //支付类型: 高汇通
		// 未开通钱包的会员没有钱包登录信息, 付款人姓名留空
		JavaWalletLoginResponse walletLogin = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult();
		requestVo.setPayName(walletLogin == null ? "" : walletLogin.getRealName());
		// The order-source key is turned into a string with +"" to match the request field.
		requestVo.setOrderFrom(Eenum.OrderFrom.APP.getKey()+"");
		request.setRequestVo(requestVo);
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL+request.getApiMethod(),
				loadingVo,
				request, JavaCreditCardCreateOrderResponse.class, handler);
	}
	
	//获取银行信息
	public void getBank(Context context, String cardNum, 
			AsyncJavaCubeHttpModelResponseHandler<JavaGetBankResponse> handler){
		JavaGetBankRequest request = new JavaGetBankRequest();
		JavaGetBankRequest.RequestVo requestVo = new JavaGetBankRequest.RequestVo();
		// A blank card number leaves cardNo unset, and the request is still sent.
		if(StringUtils.isNoneBlank(cardNum)){
			requestVo.setCardNo(cardNum.replaceAll(" ", ""));
		}
		request.setRequestVo(requestVo);
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL+request.getApiMethod(), null,
				request, JavaGetBankResponse.class, handler);
	}
	
}
