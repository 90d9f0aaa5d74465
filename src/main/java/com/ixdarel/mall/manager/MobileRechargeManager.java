/*
 * Handles mobile recharge in two steps that use different clients. Number validation is a GET
 * through execute() to EtConfig.FOMER_DNET_URL_Mobile, with a Net-type handler. Order creation is
 * a signed JSON post to JAVA_API_BASE_URL, with a Java-type handler. Both build a new
 * CubeRestHttpClient per call. Order creation also reads the client IP and the app-wide location,
 * so MyApplication.mLocation must be set before it runs.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.domain.MobileRecharVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.AsyncNetCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.mobilerecharge.JavaMobileRechargCreateOrderRequest;
import com.ixdarel.mall.request.mobilerecharge.NetMobileRecharValidateRequest;
import com.ixdarel.mall.response.mobilerecharge.JavaMobileRechargCreateOrderResponse;
import com.ixdarel.mall.response.mobilerecharge.NetMobileRecharValidateResponse;
import com.ixdarel.mall.utils.IPTool;

/**
 * 便民服务
 * 
 */
public class MobileRechargeManager {

	/**
	 * Null until the first getInstance() call creates the shared manager.
	 */
	private static MobileRechargeManager mConvenienceManager;

	private MobileRechargeManager() {

	}

	public static MobileRechargeManager getInstance() {
		if (mConvenienceManager == null) {
			mConvenienceManager = new MobileRechargeManager();
		}
		return mConvenienceManager;
	}

	/**
	 * 验证手机信息
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param asyncNetCubeHttpModelResponseHandler
	 */
	public void getValidation(Context context, String phoneNumber, String amount, boolean isLoding,
			AsyncNetCubeHttpModelResponseHandler<NetMobileRecharValidateResponse> asyncNetCubeHttpModelResponseHandler) {
		// Only amount and mobile number go into the validation request.
		NetMobileRecharValidateRequest mMobileRecharValidateRequest = new NetMobileRecharValidateRequest();
		mMobileRecharValidateRequest.setAmount(amount);
		mMobileRecharValidateRequest.setMobile(phoneNumber);

		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// Sent with Eenum.MyHttpMethod.Get and no LoadingVo, and the reply goes to the Net-type
		// handler.
		cubeRestHttpClient.execute(
				EtConfig.FOMER_DNET_URL_Mobile
						+ mMobileRecharValidateRequest.getApiMethod(), null,
				mMobileRecharValidateRequest, Eenum.MyHttpMethod.Get,
				NetMobileRecharValidateResponse.class,
				asyncNetCubeHttpModelResponseHandler);
	}

	/**
	 * 提交订单
	 * 
	 * @param context
	 * @param Amount
	 * @param MemberId
	 * @param MemberName
	 * @param SalePrive
	 * @param Mobile
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void postMobileRechargeOrder(
			Context context,
			String Amount,
			String MemberId,
			String MemberName,
			String SalePrive,
			String Mobile,
			AsyncJavaCubeHttpModelResponseHandler<JavaMobileRechargCreateOrderResponse> asyncJavaCubeHttpModelResponseHandler) {
		// This LoadingVo, holding the order-creation text and the flag false, is the one handed to
		// the client below.
		LoadingVo loadingVo = new LoadingVo("生成订单中...", false);
		JavaMobileRechargCreateOrderRequest mCreateOrderRequest = new JavaMobileRechargCreateOrderRequest();
		MobileRecharVO mobileRecharVO = new MobileRecharVO();
		mobileRecharVO.setAmount(Amount);
		mobileRecharVO.setMemberId(MemberId);
		mobileRecharVO.setMemberName(MemberName);
		mobileRecharVO.setMobile(Mobile);
		// The request IP is not a parameter; it is read through IPTool from the given Context at
		// call time.
		mobileRecharVO.setReqIp(IPTool.getIpAddress(context));
		// The SalePrive argument ends up in the VO's salePrice field.
		mobileRecharVO.setSalePrice(SalePrive);
		// Latitude and longitude are read from MyApplication.mLocation and turned into strings by
		// appending "", so a latitude of 31.2 is sent as "31.2". A null mLocation would throw here
		// before any request is sent.
		mobileRecharVO.setLat(MyApplication.mLocation.getLatitude() + "");
		mobileRecharVO.setLon(MyApplication.mLocation.getLongitude() + "");
		mCreateOrderRequest.setMobileRecharVO(mobileRecharVO);

		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// The VO travels inside the create-order request to the signed JSON endpoint, and the
		// reply comes back through the handler.
		cubeRestHttpClient.executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL
						+ mCreateOrderRequest.getApiMethod(), loadingVo,
				mCreateOrderRequest,
				JavaMobileRechargCreateOrderResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

}
