/*
 * Sends water, electricity and gas payment requests to the Java API: region lookups, pay projects
 * and units, balance queries, order creation, and a member's payment and rate-query history. The
 * lookup parameters build on one another: cities and locations take a province id, pay projects
 * add a city id, pay units add a pay-project id, and the balance query takes all of these plus
 * names, a type and an account. Nothing here enforces that order. Each method wraps its inputs in
 * a VO set as the request's dataMap and builds the URL from EtConfig.JAVA_API_BASE_URL plus
 * getApiMethod(). It then calls executeJsonWithSign on a new CubeRestHttpClient. Every method is
 * void, so results arrive only through the handler.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.GetWaterElectricBalanceVO;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectriPayUnitRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectriPayUnitRequest.GetWaterElectriPayUnitVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricBalanceRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasCitiesRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasCitiesRequest.GetWaterElectricGasCitiesVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasDeleteRateHistroyRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasDeleteRateHistroyRequest.GetWaterElectricGasDeleteRateHistroyVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasLocationsRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasLocationsRequest.GetWaterElectricGasLocationsVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasPayHistroyRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasPayHistroyRequest.GetWaterElectricGasPayHistroyVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasProvinceRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoRequest.GetWaterElectricGasUserRateInfoVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricPayProjectRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricPayProjectRequest.GetWaterElectricPayProjectVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricCreateOrderRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricCreateOrderRequest.PostWaterElectricCreateOrderVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoRequest.PostWaterElectricSaveUserRateInfoVO;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectriPayUnitResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricBalanceResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasCitiesResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasDeleteRateHistroyResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasPayHistroyResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasProvinceResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricLocationsResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricPayProjectResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricCreateOrderResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoResponse;

public class WaterElectricityGasManager {

	/**
	 * The single shared instance; it is created on the first getInstance call and kept for the
	 * life of the class.
	 */
	private static WaterElectricityGasManager mWaterElectricityGasManager;

	private WaterElectricityGasManager() {

	}

	/**
	 * Returns the same manager on every call after the first, because the private constructor
	 * leaves this as the only way to obtain one.
	 */
	public static WaterElectricityGasManager getInstance() {
		if (mWaterElectricityGasManager == null) {
			mWaterElectricityGasManager = new WaterElectricityGasManager();

		}
		return mWaterElectricityGasManager;

	}

	/**
	 * 省份查询
	 * 
	 * @param context
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getProvince(Context context, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasProvinceResponse> asyncJavaCubeHttpModelResponseHandler) {
		// No dataMap is assigned here, since the province list takes no parameters.
		JavaGetWaterElectricGasProvinceRequest request = new JavaGetWaterElectricGasProvinceRequest();
		// This loading pattern repeats in every method below: null when showLoadingDialog is
		// false, otherwise a LoadingVo with 拼命加载中... and a boolean flag. Only createOrder and
		// deleteRateHistroy pass false as that flag.
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaGetWaterElectricGasProvinceResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/***
	 * 城市查询
	 * 
	 * @param context
	 * @param provId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getCitiesByProvinceId(Context context, String provId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasCitiesResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricGasCitiesRequest request = new JavaGetWaterElectricGasCitiesRequest();
		GetWaterElectricGasCitiesVO dataMap = new GetWaterElectricGasCitiesVO();
		// The province id is the only input; the reply is parsed as
		// JavaGetWaterElectricGasCitiesResponse.
		dataMap.ProvId = provId;
		request.dataMap = dataMap;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request, JavaGetWaterElectricGasCitiesResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 表地区查询
	 * 
	 * @param context
	 * @param provId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getLocationsByProvinceId(Context context, String provId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricLocationsResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricGasLocationsRequest request = new JavaGetWaterElectricGasLocationsRequest();
		GetWaterElectricGasLocationsVO dataMap = new GetWaterElectricGasLocationsVO();
		// Uses the same ProvId-only payload as getCitiesByProvinceId, but a locations request type
		// and response class, so the server path and the reply shape differ.
		dataMap.ProvId = provId;
		request.dataMap = dataMap;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request, JavaGetWaterElectricLocationsResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询缴费项目
	 * 
	 * @param context
	 * @param ProvId
	 * @param CityId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getPayProject(Context context, String ProvId, String CityId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricPayProjectResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricPayProjectRequest request = new JavaGetWaterElectricPayProjectRequest();
		GetWaterElectricPayProjectVO dataMap = new GetWaterElectricPayProjectVO();
		// Sends both province and city ids, so the pay-project list is scoped to one city within
		// one province.
		dataMap.ProvId = ProvId;
		dataMap.CityId = CityId;
		request.dataMap = dataMap;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaGetWaterElectricPayProjectResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询缴费单位
	 * 
	 * @param context
	 * @param ProvId
	 * @param CityId
	 * @param PayProjectId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getPayUnit(Context context, String ProvId, String CityId, String PayProjectId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectriPayUnitResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectriPayUnitRequest request = new JavaGetWaterElectriPayUnitRequest();
		GetWaterElectriPayUnitVO dataMap = new GetWaterElectriPayUnitVO();
		// Sends the two ids used by getPayProject plus a PayProjectId, so a pay-project id has to
		// be on hand before this call is useful.
		dataMap.ProvId = ProvId;
		dataMap.CityId = CityId;
		dataMap.PayProjectId = PayProjectId;
		request.dataMap = dataMap;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request, JavaGetWaterElectriPayUnitResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询余额
	 * 
	 * @param context
	 * @param ProvId
	 * @param CityId
	 * @param PayProjectId
	 * @param ProvName
	 * @param CityName
	 * @param PayProjectName
	 * @param PayUnitId
	 * @param PayUnitName
	 * @param type
	 * @param account
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getBalance(Context context, String ProvId, String CityId, String PayProjectId, String ProvName, String CityName, String PayProjectName,
			String PayUnitId, String PayUnitName, String type, String account, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricBalanceResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricBalanceRequest request = new JavaGetWaterElectricBalanceRequest();
		// Each of the ten strings is copied into the same-named field of a new
		// GetWaterElectricBalanceVO. For example, passing ProvId "p1" and account "a9" sends a
		// dataMap whose ProvId is "p1" and account is "a9"; names are sent alongside the ids.
		GetWaterElectricBalanceVO dataMap = new GetWaterElectricBalanceVO();
		dataMap.ProvId = ProvId;
		dataMap.CityId = CityId;
		dataMap.PayProjectId = PayProjectId;
		dataMap.ProvName = ProvName;
		dataMap.CityName = CityName;
		dataMap.PayProjectName = PayProjectName;
		dataMap.PayUnitId = PayUnitId;
		dataMap.PayUnitName = PayUnitName;
		dataMap.type = type;
		dataMap.account = account;
		request.dataMap = dataMap;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request, JavaGetWaterElectricBalanceResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询余额
	 * 
	 * @param context
	 * @param mGetWaterElectricBalanceVO
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getBalance(Context context, GetWaterElectricBalanceVO mGetWaterElectricBalanceVO, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricBalanceResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricBalanceRequest request = new JavaGetWaterElectricBalanceRequest();
		// The caller's VO becomes the dataMap by reference, without copying or checking fields.
		// Both getBalance overloads therefore end in the same request and response type, and this
		// one suits callers that already hold a filled GetWaterElectricBalanceVO.
		request.dataMap = mGetWaterElectricBalanceVO;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request, JavaGetWaterElectricBalanceResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 会员已缴费历史纪录
	 * 
	 * @param context
	 * @param memberId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getPayHistroy(Context context, String memberId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasPayHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricGasPayHistroyRequest request = new JavaGetWaterElectricGasPayHistroyRequest();
		// Only memberId is sent; the paid-bill history comes back as
		// JavaGetWaterElectricGasPayHistroyResponse.
		GetWaterElectricGasPayHistroyVO param = new GetWaterElectricGasPayHistroyVO();
		param.memberId = memberId;
		request.dataMap = param;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaGetWaterElectricGasPayHistroyResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 添加费率查询历史纪录
	 * 
	 * @param context
	 * @param mPostWaterElectricSaveUserRateInfoVO
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void postSaveSearchBillHistroy(Context context, PostWaterElectricSaveUserRateInfoVO mPostWaterElectricSaveUserRateInfoVO, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaPostWaterElectricSaveUserRateInfoResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaPostWaterElectricSaveUserRateInfoRequest request = new JavaPostWaterElectricSaveUserRateInfoRequest();
		// The caller-built VO is sent as is; whatever fields the caller left unset go unset in the
		// request.
		request.dataMap = mPostWaterElectricSaveUserRateInfoVO;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaPostWaterElectricSaveUserRateInfoResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 获取会员查询费率的历史记录
	 * 
	 * @param context
	 * @param memberId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getSearchBillHistroy(Context context, String memberId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasUserRateInfoResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricGasUserRateInfoRequest request = new JavaGetWaterElectricGasUserRateInfoRequest();
		// Only memberId is sent; the reply type differs from getPayHistroy, as it lists saved
		// rate-query entries rather than payments.
		GetWaterElectricGasUserRateInfoVO param = new GetWaterElectricGasUserRateInfoVO();
		param.memberId = memberId;
		request.dataMap = param;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("拼命加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaGetWaterElectricGasUserRateInfoResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 创建订单
	 * 
	 * @param context
	 * @param mPostWaterElectricCreateOrderVO
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void createOrder(Context context, PostWaterElectricCreateOrderVO mPostWaterElectricCreateOrderVO, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaPostWaterElectricCreateOrderResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaPostWaterElectricCreateOrderRequest request = new JavaPostWaterElectricCreateOrderRequest();
		// The order VO is supplied whole by the caller and passed by reference as the dataMap,
		// like the other post request.
		request.dataMap = mPostWaterElectricCreateOrderVO;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			// The LoadingVo flag is false here, unlike the queries above, which pass true.
			mLoadingVo = new LoadingVo("拼命加载中...", false);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaPostWaterElectricCreateOrderResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 会员删除记录
	 * 
	 * @param context
	 * @param id
	 * @param memberId
	 * @param showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void deleteRateHistroy(Context context, String id, String memberId, boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasDeleteRateHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetWaterElectricGasDeleteRateHistroyRequest request = new JavaGetWaterElectricGasDeleteRateHistroyRequest();
		GetWaterElectricGasDeleteRateHistroyVO mGetWaterElectricGasDeleteRateHistroyVO = new GetWaterElectricGasDeleteRateHistroyVO();
		// Both the record id and memberId are sent, so the request names the entry to delete and
		// the member it belongs to.
		mGetWaterElectricGasDeleteRateHistroyVO.id = id;
		mGetWaterElectricGasDeleteRateHistroyVO.memberId = memberId;
		request.dataMap = mGetWaterElectricGasDeleteRateHistroyVO;
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			// Uses the same false flag as createOrder when a loading indicator is requested.
			mLoadingVo = new LoadingVo("拼命加载中...", false);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaGetWaterElectricGasDeleteRateHistroyResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

}
