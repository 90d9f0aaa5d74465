/*
 * Builds and sends the air-ticket calls (hot cities, all cities, flight list, cabin rules and
 * order creation) to the Java API. Each method wraps a RequestVo in its request type, makes a new
 * CubeRestHttpClient from the Context, and posts to the base URL plus the request's API method
 * through executeJsonWithSign, handing the parsed response to the caller's handler. Only
 * createOrder shows a loading message and adds data of its own; the other four methods pass null
 * for the LoadingVo.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.airflyticket.JavaAirTicketCreateOrderRequest;
import com.ixdarel.mall.request.airflyticket.JavaGetAirListRequest;
import com.ixdarel.mall.request.airflyticket.JavaGetCabinRuleRequest;
import com.ixdarel.mall.request.airflyticket.JavaGetCitiesRequest;
import com.ixdarel.mall.request.airflyticket.JavaGetHotCitiesRequest;
import com.ixdarel.mall.response.airflyticket.JavaAirTicketCreateOrderResponse;
import com.ixdarel.mall.response.airflyticket.JavaGetAirListResponse;
import com.ixdarel.mall.response.airflyticket.JavaGetCabinRuleResponse;
import com.ixdarel.mall.response.airflyticket.JavaGetCitiesResponse;
import com.ixdarel.mall.response.airflyticket.JavaGetHotCitiesResponse;
import com.ixdarel.mall.utils.IPTool;

public class AirTicketManager {
	
	private AirTicketManager() {

	}

	private static AirTicketManager sAirTicketManager;

	/**
	 * Lazily creates the shared instance on first use and returns the same object afterwards.
	 */
	public static AirTicketManager getInstance() {
		if (sAirTicketManager == null) {
			sAirTicketManager = new AirTicketManager();
		}
		return sAirTicketManager;
	}
	
	
	/**
	 * Sends a freshly made RequestVo with no fields set; the caller supplies only the Context and
	 * the handler.
	 */
	public void getHotCities(Context context, final AsyncJavaCubeHttpModelResponseHandler<JavaGetHotCitiesResponse> handler){
		JavaGetHotCitiesRequest mRequest = new JavaGetHotCitiesRequest();
		JavaGetHotCitiesRequest.RequestVo requestVo = new JavaGetHotCitiesRequest.RequestVo();
		mRequest.setRequestVo(requestVo);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mRequest.getApiMethod(), null, mRequest, JavaGetHotCitiesResponse.class, handler);
	}
	
	/**
	 * Same shape as getHotCities, with its own empty RequestVo and JavaGetCitiesResponse as the
	 * parse target.
	 */
	public void getCities(Context context, final AsyncJavaCubeHttpModelResponseHandler<JavaGetCitiesResponse> handler){
		JavaGetCitiesRequest mRequest = new JavaGetCitiesRequest();
		JavaGetCitiesRequest.RequestVo requestVo = new JavaGetCitiesRequest.RequestVo();
		mRequest.setRequestVo(requestVo);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mRequest.getApiMethod(), null, mRequest, JavaGetCitiesResponse.class, handler);
	}
	
	/**
	 * The caller builds the search RequestVo, which is attached to the request as given.
	 */
	public void getAirList(Context context, JavaGetAirListRequest.RequestVo requestVo, final AsyncJavaCubeHttpModelResponseHandler<JavaGetAirListResponse> handler){
		JavaGetAirListRequest request = new JavaGetAirListRequest();
		request.setRequestVo(requestVo);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ request.getApiMethod(), null, request, JavaGetAirListResponse.class, handler);
	}
	
	public void getCabinRule(Context context, JavaGetCabinRuleRequest.RequestVo requestVo, final AsyncJavaCubeHttpModelResponseHandler<JavaGetCabinRuleResponse> handler){
		JavaGetCabinRuleRequest request = new JavaGetCabinRuleRequest();
		request.setRequestVo(requestVo);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ request.getApiMethod(), null, request, JavaGetCabinRuleResponse.class, handler);
	}
	
	/**
	 * Sets four fields on the caller's RequestVo before sending, so the object passed in is
	 * modified: the order source from the key of Eenum.OrderFrom.APP, the device IP from IPTool,
	 * and the latitude and longitude from MyApplication.mLocation.
	 */
	public void createOrder(Context context, JavaAirTicketCreateOrderRequest.RequestVo requestVo, final AsyncJavaCubeHttpModelResponseHandler<JavaAirTicketCreateOrderResponse> handler){
		LoadingVo loadingVo = new LoadingVo("生成订单中...", false);
		JavaAirTicketCreateOrderRequest mRequest = new JavaAirTicketCreateOrderRequest();
		requestVo.setOrderFrom(String.valueOf(Eenum.OrderFrom.APP.getKey()));
		requestVo.setReqIp(IPTool.getIpAddress(context));
		// MyApplication.mLocation must be set before this call, or reading its latitude throws a
		// NullPointerException; each coordinate is turned into text by string concatenation.
		requestVo.setLat(MyApplication.mLocation.getLatitude()+"");
		requestVo.setLon(MyApplication.mLocation.getLongitude()+"");
		mRequest.setRequestVo(requestVo);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mRequest.getApiMethod(), loadingVo, mRequest, JavaAirTicketCreateOrderResponse.class, handler);
	}

}
