/*
 * Sends the freight-template requests to the signed JSON API: a freight-type lookup by template
 * and area, a default-template fetch, and a charge count across stores. Each method fills a
 * RequestVo, attaches it to its request, and gives it to a new CubeRestHttpClient. The endpoint is
 * JAVA_API_BASE_URL plus getApiMethod(), and the reply type goes to the caller's handler. Only the
 * lazily created singleton is shared.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.ic.JavaCountAllTemplateTypeChargeRequest;
import com.ixdarel.mall.request.ic.JavaGetDefaultTemplateRequest;
import com.ixdarel.mall.request.ic.JavaGetFreightTypeByTemplateIdAndAreaRequest;
import com.ixdarel.mall.response.ic.JavaCountAllTemplateTypeChargeResponse;
import com.ixdarel.mall.response.ic.JavaGetDefaultTemplateResponse;
import com.ixdarel.mall.response.ic.JavaGetFreightTypeByTemplateIdAndAreaResponse;

import java.util.List;

public class ICManager {

	/**
	 * Holds the single manager, created by the first getInstance() call.
	 */
	private static ICManager mIcManager;

	private ICManager() {

	}

	public static ICManager getInstance() {
		if (mIcManager == null) {
			mIcManager = new ICManager();
		}
		return mIcManager;
	}

	/**
	 * Area and template id are copied into a RequestVo as strings without checks.
	 */
	public void getFreightTypeByTemplateIdAndArea(Context mContext,
			String area,
			String templateId,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetFreightTypeByTemplateIdAndAreaResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetFreightTypeByTemplateIdAndAreaRequest getFreightTypeByTemplateIdAndAreaRequest = new JavaGetFreightTypeByTemplateIdAndAreaRequest();
		JavaGetFreightTypeByTemplateIdAndAreaRequest.RequestVo requestVo = new JavaGetFreightTypeByTemplateIdAndAreaRequest.RequestVo();
		requestVo.setArea(area);
		requestVo.setTemplateId(templateId);
		getFreightTypeByTemplateIdAndAreaRequest.setRequestVo(requestVo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ getFreightTypeByTemplateIdAndAreaRequest.getApiMethod(),
				null,
				getFreightTypeByTemplateIdAndAreaRequest,
				JavaGetFreightTypeByTemplateIdAndAreaResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	public void getDefaultTemplate(
			Context mContext,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetDefaultTemplateResponse> asyncJavaCubeHttpModelResponseHandler) {
		// The RequestVo is created with no fields set and still attached, so this request carries
		// an empty parameter object rather than none.
		JavaGetDefaultTemplateRequest getFreightTypeByTemplateIdAndAreaRequest = new JavaGetDefaultTemplateRequest();
		JavaGetDefaultTemplateRequest.RequestVo requestVo = new JavaGetDefaultTemplateRequest.RequestVo();
		getFreightTypeByTemplateIdAndAreaRequest.setRequestVo(requestVo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ getFreightTypeByTemplateIdAndAreaRequest.getApiMethod(),
				null,
				getFreightTypeByTemplateIdAndAreaRequest,
				JavaGetDefaultTemplateResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * The charge count takes one area name and a caller-built list of StoreInfo entries, passed
	 * into the RequestVo as given.
	 */
	public void countAllTemplateTypeCharge(
			Context mContext,
			String areaName,
			List<JavaCountAllTemplateTypeChargeRequest.RequestVo.StoreInfo> storeInfos,
			AsyncJavaCubeHttpModelResponseHandler<JavaCountAllTemplateTypeChargeResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaCountAllTemplateTypeChargeRequest javaCountAllTemplateTypeChargeRequest = new JavaCountAllTemplateTypeChargeRequest();
		JavaCountAllTemplateTypeChargeRequest.RequestVo requestVo = new JavaCountAllTemplateTypeChargeRequest.RequestVo();
		requestVo.setAreaName(areaName);
		requestVo.setStoreInfos(storeInfos);
		javaCountAllTemplateTypeChargeRequest.setRequestVo(requestVo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// Sent with no LoadingVo; the result arrives only through the handler.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaCountAllTemplateTypeChargeRequest.getApiMethod(), null,
				javaCountAllTemplateTypeChargeRequest,
				JavaCountAllTemplateTypeChargeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
}
