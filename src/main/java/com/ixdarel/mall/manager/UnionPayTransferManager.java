/*
 * Sends the bank-transfer API calls through one shared instance: transfer history, quick-pay card
 * list, fee lookup, card-number validation and order creation. Each method fills a payload through
 * its setters, attaches it with setDataMap, and passes it to a new CubeRestHttpClient. The URL is
 * built from EtConfig.JAVA_API_BASE_URL plus getApiMethod(). Every method returns void, so results
 * reach the caller only through the handler. Three of the calls pass a fixed loading message,
 * while the fee lookup and card validation pass null and run without an indicator.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.LightAsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.epay.JavaGetQuickPayCardRequest;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferCreateOrderRequest;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferGetPoundageRequest;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferHistroyRequest;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferValidateBankCardRequest;
import com.ixdarel.mall.response.epay.JavaGetQuickPayCardResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferCreateOrderResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferGetPoundageResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferHistroyResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferValidateBankCardResponse;
import com.ixdarel.mall.utils.IPTool;
import com.plugin.frameworklib.data.StringUtils;

public class UnionPayTransferManager {
	/**
	 * Holds the only instance. It is null until getInstance() first runs.
	 */
	private static UnionPayTransferManager mUnionPayTransferManager;

	/**
	 * Creates the manager on the first call and returns the same object on every later call.
	 */
	public static UnionPayTransferManager getInstance() {
		if (mUnionPayTransferManager == null)
			mUnionPayTransferManager = new UnionPayTransferManager();
		return mUnionPayTransferManager;
	}

	/**
	 * Private so that getInstance() is the only way to get a manager.
	 */
	private UnionPayTransferManager() {

	}

	/**
	 * 转账记录列表查询
	 * 
	 * @param context
	 * @param memberId
	 * @param isShowloading
	 * @param handler
	 */
	public void getUnionPayTransferRecord(Context context, String memberId,
			boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferHistroyResponse> handler) {

		JavaUnionPayTransferHistroyRequest mSimpleRequest = new JavaUnionPayTransferHistroyRequest();

		// The history payload carries only the member id.
		JavaUnionPayTransferHistroyRequest.UnionPayTransferHistroyVO VO = new JavaUnionPayTransferHistroyRequest.UnionPayTransferHistroyVO();
		VO.setMemberId(memberId);
		mSimpleRequest.setDataMap(VO);

		// The "拼命加载中..." loading text is built on every call to this method.
		LoadingVo loading = new LoadingVo("拼命加载中...", false);
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaUnionPayTransferHistroyResponse.class, handler);
	}

	/**
	 * 查询银联 快捷卡列表
	 * 
	 * @param context
	 * @param memberId
	 * @param isShowloading
	 * @param handler
	 */
	public void getQuickPayBankCardList(Context context, String memberId, boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetQuickPayCardResponse> handler) {
		// Takes its request and response types from the epay package, not from the
		// unionpaytransfer one. Only memberId is set on the payload.
		JavaGetQuickPayCardRequest mSimpleRequest = new JavaGetQuickPayCardRequest();
		JavaGetQuickPayCardRequest.GetQuickPayCardVO VO = new JavaGetQuickPayCardRequest.GetQuickPayCardVO();
		VO.setMemberId(memberId);
		mSimpleRequest.setDataMap(VO);
		LoadingVo loading = new LoadingVo("拼命加载中...", false);
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetQuickPayCardResponse.class, handler);
	}

	/**
	 * 获取手续费
	 * 
	 * @param context
	 * @param amount
	 * @param handler
	 */
	public void getPoundage(Context context, String amount,
			AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferGetPoundageResponse> handler) {

		JavaUnionPayTransferGetPoundageRequest mSimpleRequest = new JavaUnionPayTransferGetPoundageRequest();

		// The amount is passed on as the caller's string, unparsed. The fee lookup runs with null
		// loading, so no indicator appears.
		JavaUnionPayTransferGetPoundageRequest.GetPoundageAO VO = new JavaUnionPayTransferGetPoundageRequest.GetPoundageAO();
		VO.setAmount(amount);
		mSimpleRequest.setDataMap(VO);

		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mSimpleRequest.getApiMethod(), null, mSimpleRequest,
				JavaUnionPayTransferGetPoundageResponse.class, handler);
	}

	/**
	 * 验证 开户银行卡号
	 * 
	 * @param context
	 * @param bankNo
	 * @param handler
	 */
	public void validateBankNo(Context context, String bankNo,
			LightAsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferValidateBankCardResponse> handler) {

		// This is the only method that takes a LightAsyncJavaCubeHttpModelResponseHandler. The
		// card number is sent unchanged, and loading is null.
		JavaUnionPayTransferValidateBankCardRequest request = new JavaUnionPayTransferValidateBankCardRequest();
		JavaUnionPayTransferValidateBankCardRequest.ValidateBankCardVO VO = new JavaUnionPayTransferValidateBankCardRequest.ValidateBankCardVO();
		VO.setCardNo(bankNo);
		request.setDataMap(VO);

		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ request.getApiMethod(), null, request,
				JavaUnionPayTransferValidateBankCardResponse.class, handler);
	}

	/**
	 * 预下订单
	 * 
	 * @param context
	 * @param mobile
	 * @param memberId
	 * @param cardNo
	 * @param amount
	 * @param payeeName
	 * @param handler
	 */
	public void postUnionPayTransferOrder(Context context, String mobile, String memberId,
			String memberName, String cardNo, String amount, String payeeName, String payeeMobile,
			String city, String province,
			AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferCreateOrderResponse> handler) {

		// The loading message is created before the payload and is passed to the client only after
		// every field has been filled.
		LoadingVo loading = new LoadingVo("生成订单中...", false);
		JavaUnionPayTransferCreateOrderRequest mSimpleRequest = new JavaUnionPayTransferCreateOrderRequest();
		JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO vo = new JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO();
		vo.setMobile(mobile);
		vo.setMemberId(memberId);
		vo.setMemberName(memberName);
		// The request IP is taken from IPTool at call time using the caller's Context.
		vo.setReqIp(IPTool.getIpAddress(context));
		vo.setCardNo(cardNo);
		vo.setAmount(amount);
		vo.setPayeeName(payeeName);
		vo.setPayeeMobile(payeeMobile);
		// The coordinates come from the static MyApplication.mLocation when this line runs.
		// Appending "" turns each double into text, so a latitude of 31.5 is sent as "31.5".
		vo.setLat(MyApplication.mLocation.getLatitude() + "");
		vo.setLon(MyApplication.mLocation.getLongitude() + "");
		// Falls back to the province when StringUtils.isBlank(city) is true. For example, a blank
		// city with province "Sichuan" sends "Sichuan" in both the city and province fields.
		vo.setCity(StringUtils.isBlank(city) ? province : city);
		vo.setProvince(province);
		mSimpleRequest.setDataMap(vo);

		// Sends the order with the "生成订单中..." loading message.
		new CubeRestHttpClient(context).executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaUnionPayTransferCreateOrderResponse.class, handler);

	}
}
