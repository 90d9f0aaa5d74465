/*
 * Builds and sends the app's vehicle and traffic requests to the Java API: a plate-length check, a
 * traffic list lookup, order creation, and adding, listing, reading, updating and deleting the
 * member's cars. Callers get the one shared instance through getInstance and call one method per
 * request. No request state is kept between calls. Each method fills a request object (or, for the
 * traffic list, a plain map), makes a fresh CubeRestHttpClient on the given Context, and posts it
 * with a signature to EtConfig.JAVA_API_BASE_URL plus the request path. Results go to the supplied
 * handler or listener rather than being returned, and several methods read the logged-in member
 * from UserManager, so a user must be logged in first.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.request.weizhang.JavaApiAddTrafficRequest;
import com.ixdarel.mall.request.weizhang.JavaApiIsLenGreatThanSixRequest;
import com.ixdarel.mall.request.weizhang.JavaApiMyCarsDelRequest;
import com.ixdarel.mall.request.weizhang.JavaApiMyCarsDetailRequest;
import com.ixdarel.mall.request.weizhang.JavaApiMyCarsListRequest;
import com.ixdarel.mall.request.weizhang.JavaApiMyCarsUpdateRequest;
import com.ixdarel.mall.request.weizhang.JavaApiTrafficCreateOrderRequest;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.response.weizhang.JavaIsLenGreatThanSixResponse;
import com.ixdarel.mall.response.weizhang.JavaMyCarsDetailResponse;
import com.ixdarel.mall.response.weizhang.JavaMyCarsListResponse;
import com.ixdarel.mall.response.weizhang.JavaTrafficCreateOrderResponse;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields except the shared instance, so each call depends only on its arguments and on
 * the login and location state it reads.
 */
public class WeiZhangManager {

	/**
	 * Created by getInstance on first use and reused after that.
	 */
	private static WeiZhangManager mWeiZhangManager;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private WeiZhangManager() {
	}

	public static WeiZhangManager getInstance() {
		// The first call creates the instance; every later call returns that same one.
		if (mWeiZhangManager == null) {
			mWeiZhangManager = new WeiZhangManager();
		}
		return mWeiZhangManager;
	}

	/**
	 * 查询车牌是否大于六位
	 */
	public void getIsLenGreatThanSix(
			Context activity,
			String plateNumber,
			AsyncJavaCubeHttpModelResponseHandler<JavaIsLenGreatThanSixResponse> asyncJavaCubeHttpModelResponseHandler) {
		// The plate number is the only field sent, and null is passed for the loading indicator.
		JavaApiIsLenGreatThanSixRequest request = new JavaApiIsLenGreatThanSixRequest();
		JavaApiIsLenGreatThanSixRequest.RequestVo requestVo = new JavaApiIsLenGreatThanSixRequest.RequestVo();
		requestVo.setPlateNumber(plateNumber );
		request.setRequestVo(requestVo);
		
		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		// The endpoint path comes from request.getApiMethod(), and the JSON reply is mapped to
		// JavaIsLenGreatThanSixResponse before it reaches the handler.
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, JavaIsLenGreatThanSixResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/**
	 * 查询车牌违章列表
	 */
	public void trafficGetList(
			Context activity, 
			String plateNumber,
			String carType,
			String carframeNumber, 
			String engineNumber,
			OnCubeHttpResultListener<JsonData> js) {
		// Unlike the other methods, the body is a plain map with fixed keys, and the reply goes to
		// the listener as raw JsonData instead of a typed response.
		Map<String, Object> request = new HashMap<>();
		request.put("plateNumber", plateNumber);
		request.put("carType", carType);
		request.put("carframeNumber", carframeNumber);
		request.put("engineNumber", engineNumber);
		// The mobile always comes from the logged-in member and never from a parameter, so a
		// logged-in member with a member record must exist here.
		request.put("mobile", UserManager.getInstance().getLoginUser().getMemberVO().getMobile());

		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		// The path is written out here rather than taken from a request class's getApiMethod().
		httpClient.executeResponseJsonDataWithSign(EtConfig.JAVA_API_BASE_URL + "/member/traffic/trafficGetList", null, request, js);
	}

	/**
	 * 生成违章订单
	 */
	public void createOrder(Context activity, String plateNumber, String carType,
			String carframeNumber, String engineNumber, String mobile,
			String remark, String interfaceSource, 
			List<JavaApiTrafficCreateOrderRequest.CreateOrderTrafficVo> trafficGetListVos,
			double totalAmount, AsyncJavaCubeHttpModelResponseHandler<JavaTrafficCreateOrderResponse> asyncJavaCubeHttpModelResponseHandler) {
		// The loading text is a literal here, while the car methods read theirs from string
		// resources.
		LoadingVo loadingVo = new LoadingVo("生成订单中...", false);
		JavaApiTrafficCreateOrderRequest request = new JavaApiTrafficCreateOrderRequest();
		JavaApiTrafficCreateOrderRequest.RequestVo requestVo = new JavaApiTrafficCreateOrderRequest.RequestVo();
		requestVo.setPlateNumber(plateNumber);
		requestVo.setCarType(carType);
		requestVo.setCarframeNumber(carframeNumber);
		requestVo.setEngineNumber(engineNumber);
		// A non-blank mobile has its spaces removed, so "139 0000 0000" becomes "13900000000". A
		// blank one falls back to the logged-in member's mobile.
		if (StringUtils.isNoneBlank(mobile)) {
			requestVo.setMobile(mobile.replaceAll(" ", ""));
		} else {
			requestVo.setMobile(UserManager.getInstance().getLoginUser()
					.getMemberVO().getMobile());
		}
		// The member name always comes from the logged-in member, whichever mobile branch ran.
		requestVo.setMemberName(UserManager.getInstance().getLoginUser()
				.getMemberVO().getUserName());
		// The device IP is looked up from the Context at call time.
		requestVo.setReqIp(IPTool.getIpAddress(activity));
		requestVo.setInterfaceSource(interfaceSource);
		// The amount passes through Utils.doubleTrans first, and that result then goes through
		// Utils.fromFenToYuan, so callers must pass the value in the form those helpers expect.
		requestVo.setTotalAmount(Utils.fromFenToYuan(Utils.doubleTrans(totalAmount)));
		// Latitude and longitude are read from the app-wide MyApplication.mLocation, which must
		// already be set when an order is created.
		requestVo.setLat(String.valueOf(MyApplication.mLocation.getLatitude()));
		requestVo.setLon( String.valueOf(MyApplication.mLocation.getLongitude()));
		// The caller's list is attached as given, without copying.
		requestVo.setOrderDetails(trafficGetListVos);
		request.setRequestVo(requestVo);
		
		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), loadingVo, request, JavaTrafficCreateOrderResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 添加车辆
	 */
	public void addTraffic(Context activity, String plateNumber,
			String carType, String carframeNumber, String engineNumber,
			String mobile, AsyncJavaCubeHttpModelResponseHandler<MostResult> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiAddTrafficRequest request = new JavaApiAddTrafficRequest();
		JavaApiAddTrafficRequest.RequestVo requestVo = new JavaApiAddTrafficRequest.RequestVo();
		requestVo.setPlateNumber(plateNumber);
		requestVo.setCarType(carType);
		requestVo.setCarframeNumber(carframeNumber);
		requestVo.setEngineNumber(engineNumber);
		// Same mobile rule as createOrder: spaces are stripped when the mobile is non-blank, and
		// the logged-in member's mobile is used otherwise.
		if (StringUtils.isNoneBlank(mobile)) {
			requestVo.setMobile(mobile.replaceAll(" ", ""));
		} else {
			requestVo.setMobile(UserManager.getInstance().getLoginUser()
					.getMemberVO().getMobile());
		}
		// New cars are always sent with isDefault "0"; this method has no parameter to choose
		// another value.
		requestVo.setIsDefault("0");
		request.setRequestVo(requestVo);

		// The loading text is read from a string resource through the Context, so the Context must
		// be able to resolve resources.
		LoadingVo loadingVo = new LoadingVo(activity.getString(R.string.sweet_loading_save), false);
		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		// The reply is parsed into the generic MostResult type.
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), loadingVo, request, MostResult.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询所有车辆
	 * 
	 * @param activity
	 * @param curPage
	 * @param pageSize
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void queryMyCars(
			Context activity,
			int curPage, int pageSize,
			AsyncJavaCubeHttpModelResponseHandler<JavaMyCarsListResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiMyCarsListRequest request = new JavaApiMyCarsListRequest();
		JavaApiMyCarsListRequest.RequestVo requestVo = new JavaApiMyCarsListRequest.RequestVo();
		// Paging values are sent as strings, so curPage 2 and pageSize 10 become "2" and "10". No
		// range check is done here.
		requestVo.setCurPage(String.valueOf(curPage));
		requestVo.setPageSize(String.valueOf(pageSize));
		request.setRequestVo(requestVo);
		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		// No loading indicator is passed for the list query.
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, JavaMyCarsListResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 删除我的车辆
	 */
	public void deleteMyCars(Context activity, String id, AsyncJavaCubeHttpModelResponseHandler<MostResult> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiMyCarsDelRequest request = new JavaApiMyCarsDelRequest();
		JavaApiMyCarsDelRequest.RequestVo requestVo = new JavaApiMyCarsDelRequest.RequestVo();
		// Only the car id is sent; no other field identifies the car.
		requestVo.setId(id );
		request.setRequestVo(requestVo);
		LoadingVo loadingVo = new LoadingVo(activity.getString(R.string.sweet_loading_delete), false);

		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), loadingVo, request, MostResult.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 查询我的车辆
	 */
	public void getMyCar(Context activity, String id,
			AsyncJavaCubeHttpModelResponseHandler<JavaMyCarsDetailResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiMyCarsDetailRequest request = new JavaApiMyCarsDetailRequest();
		JavaApiMyCarsDetailRequest.RequestVo requestVo = new JavaApiMyCarsDetailRequest.RequestVo();
		requestVo.setId(id );
		request.setRequestVo(requestVo);
		// The query uses its own loading string resource, separate from the save and delete ones.
		LoadingVo loadingVo = new LoadingVo(activity.getString(R.string.sweet_loading_query), false);

		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), loadingVo, request, JavaMyCarsDetailResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 更新我的车辆
	 */
	public void updateMyCar(Context activity, String id, String plateNumber,
			String carType, String carframeNumber, String engineNumber,
			String mobile, AsyncJavaCubeHttpModelResponseHandler<MostResult> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiMyCarsUpdateRequest request = new JavaApiMyCarsUpdateRequest();
		JavaApiMyCarsUpdateRequest.RequestVo requestVo = new JavaApiMyCarsUpdateRequest.RequestVo();
		// The id selects the car to update, and the other fields are sent as its values.
		requestVo.setId(id);
		requestVo.setPlateNumber(plateNumber);
        requestVo.setCarType(carType);
        requestVo.setCarframeNumber(carframeNumber );
        requestVo.setEngineNumber(engineNumber );
		// The same mobile rule applies: spaces are stripped when non-blank, with the logged-in
		// member's mobile as the fallback.
		if (StringUtils.isNoneBlank(mobile)) {
			requestVo.setMobile(mobile.replaceAll(" ", ""));
		} else {
			requestVo.setMobile(UserManager.getInstance().getLoginUser()
					.getMemberVO().getMobile());
		}
        // isDefault is set to "0" on every update, just as in addTraffic.
        requestVo.setIsDefault("0");
		request.setRequestVo(requestVo);
		LoadingVo loadingVo = new LoadingVo(activity.getString(R.string.sweet_loading_save), false);

		CubeRestHttpClient httpClient = new CubeRestHttpClient(activity);
		httpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), loadingVo, request, MostResult.class, asyncJavaCubeHttpModelResponseHandler);
	}

}
