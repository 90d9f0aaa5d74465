/*
 * Sends the two signed JSON calls for fixed-line and broadband bill payment: a check of whether a
 * number can be charged, and the creation of a payment order. Each method fills its value object
 * from the arguments, attaches it to a request and sends it through a new CubeRestHttpClient to
 * EtConfig.JAVA_API_BASE_URL plus the request's API method, with the response going to the
 * supplied handler. Order creation also adds data the caller does not pass in: the order source,
 * the device IP and the location kept in MyApplication. A single instance is created lazily behind
 * a private constructor.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandCanChargeRequestVO;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.fixedbroadband.JavaFixedBroadbandCanChargeRequest;
import com.ixdarel.mall.request.fixedbroadband.JavaFixedBroadbandChargeOrderRequest;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandCanChargeResponse;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandRechargeOrderReponse;
import com.ixdarel.mall.utils.IPTool;

/**
 * 固话宽带缴费
 * */
public class FixedBroadBandManager {
	
	private static FixedBroadBandManager mConvenienceManager;
	
	private FixedBroadBandManager(){
	}
	
	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static FixedBroadBandManager getInstance(){
		if(mConvenienceManager==null){
			mConvenienceManager=new FixedBroadBandManager();
		}
		return mConvenienceManager;
	}
	
	/**
	 * 固话宽带缴费校验
	 * @param context Context
	 * @param telType 号码类型
	 * @param phoneNo 号码
	 * @param perValue 缴费包月金额
	 * @param chargeType 缴费类型
	 * @param asyncJavaCubeHttpModelResponseHandler
	 * */
	public void rechargeFixedBroadbandViable(
			Context context,
			String telType,
			String phoneNo,
			String perValue,
			String chargeType,
			AsyncJavaCubeHttpModelResponseHandler<JavaFixedBroadbandCanChargeResponse> asyncJavaCubeHttpModelResponseHandler){
		// telType, phoneNo, perValue and chargeType are copied as given, with no conversion or
		// checking before sending.
		JavaFixedBroadbandCanChargeRequest request=new JavaFixedBroadbandCanChargeRequest();
		FixedBroadbandCanChargeRequestVO mFixedBroadbandCanChargeRequestVO=new FixedBroadbandCanChargeRequestVO();
		mFixedBroadbandCanChargeRequestVO.setTelType(telType);
		mFixedBroadbandCanChargeRequestVO.setPhoneNo(phoneNo);
		mFixedBroadbandCanChargeRequestVO.setPerValue(perValue);
		mFixedBroadbandCanChargeRequestVO.setChargeType(chargeType);
		request.setmFixedBroadbandCanChargeResult(mFixedBroadbandCanChargeRequestVO);
		
		// null is passed for the loading object, so this check sets up no loading dialog.
		new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
				null,
				request, JavaFixedBroadbandCanChargeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	
	/**
	 * 固话宽带缴费
	 * @param context 上下文
	 * @param memberId 用户id
	 * @param totalAmount 支付总金额
	 * @param orderClassify 订单类型
	 * @param rechargeType 支付类型
	 * @param operateShop 缴费省份
	 * @param rechargeNumber 号码
	 * @param rechargeAmount 缴费金额
	 * @param asyncJavaCubeHttpModelResponseHandler 回调数据
	 * */	
	public void postFixedBroadbandRechargeOrder(
			Context context,
			String memberId,
			String totalAmount,
			String orderClassify,
			String rechargeType,
			String operateShop,
			String rechargeNumber,
			String rechargeAmount,
			AsyncJavaCubeHttpModelResponseHandler<JavaFixedBroadbandRechargeOrderReponse> asyncJavaCubeHttpModelResponseHandler){
		// Order creation always builds a loading object with this message, unlike the check, which
		// builds none.
		String message = "生成订单中...";
		LoadingVo loadingVo = new LoadingVo(message, false);
		JavaFixedBroadbandChargeOrderRequest request=new JavaFixedBroadbandChargeOrderRequest();
		JavaFixedBroadbandChargeOrderRequest.FixedBroadbandOrderVO mFixedBroadbandOrderVO=new JavaFixedBroadbandChargeOrderRequest.FixedBroadbandOrderVO();
		mFixedBroadbandOrderVO.setMemberId(memberId);
		mFixedBroadbandOrderVO.setTotalAmount(totalAmount);
		// orderFrom is not a parameter; it is always the key of Eenum.OrderFrom.APP, turned into a
		// string.
		mFixedBroadbandOrderVO.setOrderFrom(String.valueOf(Eenum.OrderFrom.APP.getKey()));
		mFixedBroadbandOrderVO.setOrderClassify(orderClassify);
		// The request IP comes from IPTool for the given Context.
		mFixedBroadbandOrderVO.setReqIp(IPTool.getIpAddress(context));
		// Reads the shared MyApplication.mLocation directly, so a location must already be stored
		// there before an order is created; latitude and longitude are sent as decimal strings.
		mFixedBroadbandOrderVO.setLat(String.valueOf(MyApplication.mLocation.getLatitude()));
		mFixedBroadbandOrderVO.setLon(String.valueOf(MyApplication.mLocation.getLongitude()));
		mFixedBroadbandOrderVO.setRechargeType(rechargeType);
		mFixedBroadbandOrderVO.setOperateShop(operateShop);
		mFixedBroadbandOrderVO.setRechargeNumber(rechargeNumber);
		mFixedBroadbandOrderVO.setRechargeAmount(rechargeAmount);
		request.setmFixedBroadbandVO(mFixedBroadbandOrderVO);
		
		new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
				loadingVo,
				request, JavaFixedBroadbandRechargeOrderReponse.class,
				asyncJavaCubeHttpModelResponseHandler);
		
	}
}
