/*
 * Builds fuel-card recharge requests and sends them with CubeRestHttpClient.executeJsonWithSign,
 * passing each result to the caller's handler. Both calls go through the single instance from
 * getInstance, which holds no other state. The holder-name lookup needs only the card number.
 * Order creation also reads the logged-in user's name from UserManager, the device IP from IPTool
 * and the coordinates in MyApplication.mLocation, so a user must be logged in and a location must
 * be set before it is called.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.oilrecharge.JavaGetSinopecHolderNameRequest;
import com.ixdarel.mall.request.oilrecharge.JavaOilRechargeCreateOrderRequest;
import com.ixdarel.mall.response.oilrecharge.JavaGetSinopecHolderNameResponse;
import com.ixdarel.mall.response.oilrecharge.JavaOilRechargeCreateOrderResponse;
import com.ixdarel.mall.utils.IPTool;
import com.plugin.frameworklib.data.StringUtils;

/**
 * 油卡充值
 * 
 */
public class OilRechargeManager {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static OilRechargeManager mOilRechargeManager = null;

	private OilRechargeManager() {
	}

	public static OilRechargeManager getInstance() {
		if (mOilRechargeManager == null) {
			mOilRechargeManager = new OilRechargeManager();
		}
		return mOilRechargeManager;
	}

	/**
	 * 根据加油卡号获取持卡人姓名
	 * 
	 * @param cardId
	 *            加油卡号
	 */
	public void getSinopecHolderName(
			Context mContext,
			String cardId,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetSinopecHolderNameResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaGetSinopecHolderNameRequest request = new JavaGetSinopecHolderNameRequest();
		JavaGetSinopecHolderNameRequest.RequestVo requestVo = new JavaGetSinopecHolderNameRequest.RequestVo();
		// 去掉空格
		cardId = StringUtils.isNoneBlank(cardId) ? cardId.replaceAll(" ", "")
				: cardId;
		requestVo.setCardId(cardId);
		request.setRequestVo(requestVo);

		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		// Passes null where createOrder passes its LoadingVo, so this lookup hands the client no
		// loading text.
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ request.getApiMethod(), null, request,
				JavaGetSinopecHolderNameResponse.class,
				asyncJavaCubeHttpModelResponseHandler);

	}

	/**
	 * 创建订单接口
	 */
	public void createOrder(
			Context context,
			String cardId,
			String cardType,
			String holderName,
			String phone,
			String faceValue,
			String amount,
			AsyncJavaCubeHttpModelResponseHandler<JavaOilRechargeCreateOrderResponse> javaCubeHttpModelResponseHandler) {
		// Loading text handed to executeJsonWithSign below, with false as the second argument;
		// SecurityManager's validation calls pass true instead.
		LoadingVo loadingVo = new LoadingVo("生成订单中...", false);

		JavaOilRechargeCreateOrderRequest javaOilRechargeCreateOrderRequest = new JavaOilRechargeCreateOrderRequest();
		JavaOilRechargeCreateOrderRequest.RequestVo requestVo = new JavaOilRechargeCreateOrderRequest.RequestVo();
		// Every space is removed from the card number and the phone, e.g. "1000 1131 0000" becomes
		// "100011310000". Values that isNoneBlank rejects are passed on unchanged, so replaceAll
		// only runs on non-blank input.
		cardId = StringUtils.isNoneBlank(cardId) ? cardId.replaceAll(" ", "")
				: cardId;
		phone = StringUtils.isNoneBlank(phone) ? phone.replaceAll(" ", "")
				: phone;
		requestVo.setCardId(cardId);
		requestVo.setCardType(cardType);
		requestVo.setHolderName(holderName);
		requestVo.setPhone(phone);
		requestVo.setFaceValue(faceValue);
		requestVo.setAmount(amount);
		// Requires a logged-in user, because getLoginUser() and getMemberVO() are dereferenced in
		// a chain.
		requestVo.setMemberName(UserManager.getInstance().getLoginUser()
				.getMemberVO().getUserName());
		requestVo.setCreateIp(IPTool.getIpAddress(context));
		// Coordinates become strings by concatenation with "", e.g. latitude 31.2 is sent as
		// "31.2". MyApplication.mLocation must be set by this point.
		requestVo.setLat(MyApplication.mLocation.getLatitude() + "");
		requestVo.setLon(MyApplication.mLocation.getLongitude() + "");

		javaOilRechargeCreateOrderRequest.setRequestVo(requestVo);

		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaOilRechargeCreateOrderRequest.getApiMethod(),

		loadingVo,
				javaOilRechargeCreateOrderRequest,
				JavaOilRechargeCreateOrderResponse.class,
				javaCubeHttpModelResponseHandler);

	}
}
