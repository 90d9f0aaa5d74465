/*
 * Sends the train-ticket API calls through one shared instance. Each public method builds a
 * request object, sets its payload as the request's dataMap, and may create a loading indicator.
 * It then passes all of this to a new CubeRestHttpClient bound to the caller's Context. The
 * endpoint is always EtConfig.JAVA_API_BASE_URL followed by the request's own getApiMethod(), and
 * the response class passed along matches the handler's type parameter. Apart from the single
 * instance, the manager keeps no state between calls, so its methods can be called in any order.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.trainticketcharge.JavaGetAllStationRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetHotStationRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetInsuranceFeeRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetMaxTicketDateRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketSimpleRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaPostThirdCreateLocalOrderRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetAllStationResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetHotStationResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetInsuranceFeeResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetMaxTicketDateResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaPostCreateLocalOrderResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaPostThirdCreateLocalOrderResponse;

import in.srain.cube.request.SimpleRequest;

public class TrainTicketManager {
	/**
	 * Holds the only instance. It stays null until the first getInstance() call and is reused
	 * after that.
	 */
	private static TrainTicketManager mTrainTicketManager;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * Because the constructor is private, this is the only way to get a TrainTicketManager.
	 */
	public static TrainTicketManager getInstance() {
		if (mTrainTicketManager == null)
			mTrainTicketManager = new TrainTicketManager();
		return mTrainTicketManager;
	}

	/**
	 * Private so that callers must go through getInstance() rather than constructing their own
	 * copy.
	 */
	private TrainTicketManager() {

	}

	/**
	 * Requests the hot-station list. The caller supplies no parameters, so the payload is a
	 * GetHotStationVO made here with none of its fields set.
	 */
	public SimpleRequest<JavaGetHotStationResponse> getHotStation(Context context,
			boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetHotStationResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetHotStationRequest mSimpleRequest = new JavaGetHotStationRequest();
		JavaGetHotStationRequest.GetHotStationVO mGetHotStationVO = new JavaGetHotStationRequest.GetHotStationVO();
		mSimpleRequest.dataMap = mGetHotStationVO;
		// loading stays null when isShowloading is false, and the client then gets no indicator.
		// When it is true, the client gets the "加载中..." (loading) text with the flag false. Every
		// method in this class repeats this choice.
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		// Builds the URL by appending getApiMethod() to the base address and returns the client's
		// SimpleRequest unchanged, so the caller can keep hold of the request in flight.
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetHotStationResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Requests the full station list. It follows the same pattern as getHotStation, with a
	 * GetStationVO made here that carries no caller data.
	 */
	public SimpleRequest<JavaGetAllStationResponse> getAllStation(Context context,
			boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetAllStationResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetAllStationRequest mSimpleRequest = new JavaGetAllStationRequest();
		JavaGetAllStationRequest.GetStationVO mGetStationVO = new JavaGetAllStationRequest.GetStationVO();
		mSimpleRequest.dataMap = mGetStationVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetAllStationResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Uses the caller's GetTicketSimpleVO as the payload directly. Any change the caller makes to
	 * that object before the client reads it is therefore part of this request.
	 */
	public SimpleRequest<JavaGetTicketInfoResponse> getTrainTicketInfo(Context context,
			JavaGetTicketSimpleRequest.GetTicketSimpleVO mGetTicketSimpleVO, boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetTicketInfoResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetTicketSimpleRequest mSimpleRequest = new JavaGetTicketSimpleRequest();
		mSimpleRequest.dataMap = mGetTicketSimpleVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetTicketInfoResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Sends a JavaGetTicketRequest with a GetTicketInfoVO, but parses the reply into the same
	 * JavaGetTicketInfoResponse as getTrainTicketInfo. A handler of one type can serve both calls.
	 */
	public SimpleRequest<JavaGetTicketInfoResponse> getSearchTrainTicketInfo(Context context,
			JavaGetTicketRequest.GetTicketInfoVO mGetTicketInfoVO, boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetTicketInfoResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetTicketRequest mSimpleRequest = new JavaGetTicketRequest();
		mSimpleRequest.dataMap = mGetTicketInfoVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetTicketInfoResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Requests the latest bookable ticket date. It takes no query input, so the GetMaxTicketDateVO
	 * is made here with no fields set.
	 */
	public SimpleRequest<JavaGetMaxTicketDateResponse> getMaxTrainDate(Context context,
			boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetMaxTicketDateResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetMaxTicketDateRequest mSimpleRequest = new JavaGetMaxTicketDateRequest();
		JavaGetMaxTicketDateRequest.GetMaxTicketDateVO mGetMaxTicketDateVO = new JavaGetMaxTicketDateRequest.GetMaxTicketDateVO();
		mSimpleRequest.dataMap = mGetMaxTicketDateVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetMaxTicketDateResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Requests the insurance fee. As with the station and date calls, the payload is a new
	 * GetInsuranceVO with no caller data.
	 */
	public SimpleRequest<JavaGetInsuranceFeeResponse> getInsuranceFee(Context context,
			boolean isShowloading,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetInsuranceFeeResponse> mJavaCubeHttpModelResponseHandler) {
		JavaGetInsuranceFeeRequest mSimpleRequest = new JavaGetInsuranceFeeRequest();
		JavaGetInsuranceFeeRequest.GetInsuranceVO mGetInsuranceVO = new JavaGetInsuranceFeeRequest.GetInsuranceVO();
		mSimpleRequest.dataMap = mGetInsuranceVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaGetInsuranceFeeResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Unlike the query methods, this one takes isShowloading before the payload. The caller's
	 * PostCreateLocalOrderVO becomes the dataMap as is.
	 */
	public SimpleRequest<JavaPostCreateLocalOrderResponse> postCreateOrder(Context context,
			boolean isShowloading, JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO ticketVO,
			AsyncJavaCubeHttpModelResponseHandler<JavaPostCreateLocalOrderResponse> mJavaCubeHttpModelResponseHandler) {
		JavaPostCreateLocalOrderRequest mSimpleRequest = new JavaPostCreateLocalOrderRequest();
		mSimpleRequest.dataMap = ticketVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaPostCreateLocalOrderResponse.class, mJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Takes just an order id, not a full payload object.
	 */
	public SimpleRequest<JavaPostThirdCreateLocalOrderResponse> postThirdPartyOrder(
			Context context, boolean isShowloading, String orderId,
			AsyncJavaCubeHttpModelResponseHandler<JavaPostThirdCreateLocalOrderResponse> mJavaCubeHttpModelResponseHandler) {
		JavaPostThirdCreateLocalOrderRequest mSimpleRequest = new JavaPostThirdCreateLocalOrderRequest();
		JavaPostThirdCreateLocalOrderRequest.PostThirdCreateLocalOrderVO mPostThirdCreateLocalOrderVO = new JavaPostThirdCreateLocalOrderRequest.PostThirdCreateLocalOrderVO();
		// orderId is the only field set on the new VO. Every other field keeps its default value.
		mPostThirdCreateLocalOrderVO.orderId = orderId;
		mSimpleRequest.dataMap = mPostThirdCreateLocalOrderVO;
		LoadingVo loading = null;
		if (isShowloading) {
			loading = new LoadingVo("加载中...", false);
		}
		return new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + mSimpleRequest.getApiMethod(), loading, mSimpleRequest,
				JavaPostThirdCreateLocalOrderResponse.class, mJavaCubeHttpModelResponseHandler);
	}

}
