/*
 * Sends the mobile-data top-up calls: fetching the packages for a phone number, fetching the
 * activation dates for a type, and creating a top-up order. Two of them build typed request
 * objects and post them through CubeRestHttpClient.executeJsonWithSign to
 * EtConfig.JAVA_API_BASE_URL plus the request's API method. getActiveDate instead sends a plain
 * map to a fixed path and returns raw JsonData to an OnCubeHttpResultListener. Order creation adds
 * the device IP and the location kept in MyApplication, and a single instance is created lazily
 * behind a private constructor.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.FlowRechargeVO;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.LightAsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.request.flowrecharge.JavaFlowRechargeCreateOrderRequest;
import com.ixdarel.mall.request.flowrecharge.JavaFlowRechargeGetMobileLocationRequest;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeCreateOrderResponse;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeGetMobileLocationResponse;
import com.ixdarel.mall.utils.IPTool;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量充值
 * */
public class FlowRechargeManager {
	
	private static FlowRechargeManager mFlowRechargeManager;
	
	private FlowRechargeManager(){
		
	}
	
	/**
	 * Built on the first call and reused for every later call.
	 */
	public static FlowRechargeManager getInstance(){
		if(mFlowRechargeManager==null){
			mFlowRechargeManager=new FlowRechargeManager();
		}
		return mFlowRechargeManager;
	}
	
	/**
	 * 流量充值套餐
	 * @param context
	 * @param mobile
	 * @param asyncJavaCubeHttpModelResponseHandler
	 * */
	public void getFlowRechargeProduct(
			Context context,
			String mobile,
			boolean showLoadingDialog,
			LightAsyncJavaCubeHttpModelResponseHandler<JavaFlowRechargeGetMobileLocationResponse> asyncJavaCubeHttpModelResponseHandler){
		// The mobile number is the only field sent; the location request object carries it to the
		// package lookup, and the client receives null for the loading object.
		JavaFlowRechargeGetMobileLocationRequest request=new JavaFlowRechargeGetMobileLocationRequest();
		JavaFlowRechargeGetMobileLocationRequest.GetLocation mGetLocation=new JavaFlowRechargeGetMobileLocationRequest.GetLocation();
		mGetLocation.setMobile(mobile);
		request.setGetLocation(mGetLocation);
		
		new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
				null,
				request, JavaFlowRechargeGetMobileLocationResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	
	/**
	 * 获取生效时间
	 * @param context
	 * @param type
	 * @param handler
	 */
	public void getActiveDate(Context context, int type, final OnCubeHttpResultListener<JsonData> handler) {
		// The int type is sent as a string value under the key "type", so type 2 becomes {"type":
		// "2"}.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", String.valueOf(type));
		// The path is a literal appended to the base URL, not taken from a request class, and the
		// listener receives the response as JsonData rather than a typed model.
		new CubeRestHttpClient(context).executeResponseJsonDataWithSign(
				EtConfig.JAVA_API_BASE_URL + "/mobileflux/takeDate", null, params, handler);
	}
	
	/**
	 * 流量充值生成订单
	 * @param context 上下文
	 * @param mobile 手机号
	 * @param productCode 产品编码
	 * @param memberId 用户id
	 * @param memberName 用户名称
	 * @param ActiveType 生效方式
	 * @param mealName 套餐名称
	 * @param asyncJavaCubeHttpModelResponseHandler 回调函数
	 * */
	public void postFlowRechargeOrder(
			Context context,
			String mobile,
			String productCode,
			String memberId,
			String memberName,
			String ActiveType,
			String mealName,
			AsyncJavaCubeHttpModelResponseHandler<JavaFlowRechargeCreateOrderResponse> asyncJavaCubeHttpModelResponseHandler){
		// Order creation always sets up a loading object with this message.
		String message = "生成订单中...";
		LoadingVo loadingVo = new LoadingVo(message, false);
		JavaFlowRechargeCreateOrderRequest request=new JavaFlowRechargeCreateOrderRequest();
		FlowRechargeVO flowRechargeVO=new FlowRechargeVO();
		flowRechargeVO.setMobile(mobile);
		flowRechargeVO.setProductCode(productCode);
		flowRechargeVO.setMemberId(memberId);
		flowRechargeVO.setMemberName(memberName);
		flowRechargeVO.setActiveType(ActiveType);
		flowRechargeVO.setMealName(mealName);
		// The request IP comes from IPTool for the given Context.
		flowRechargeVO.setReqIp(IPTool.getIpAddress(context));
		// Reads the shared MyApplication.mLocation directly, so a location must already be stored
		// there before the order is built; latitude and longitude are sent as decimal strings.
		flowRechargeVO.setLat(String.valueOf(MyApplication.mLocation.getLatitude()));
		flowRechargeVO.setLon(String.valueOf(MyApplication.mLocation.getLongitude()));
		request.setFlowRechargeVO(flowRechargeVO);
		
		new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
				loadingVo,
				request, JavaFlowRechargeCreateOrderResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
}
