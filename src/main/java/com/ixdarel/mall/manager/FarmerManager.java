/*
 * Builds and sends the signed JSON requests for the poverty-relief section: the district list, a
 * district's product list and the detail of one product. Each method fills a value object, stores
 * it in the request's dataMap, builds a LoadingVo only when asked to, and hands a URL made from
 * EtConfig.JAVA_API_BASE_URL plus the request's API method to a new CubeRestHttpClient for the
 * given Context. Results reach the caller through the supplied handler, and two of the methods
 * also return the SimpleRequest. The only shared state is the lazily created instance held in
 * mInstance.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.farmer.JavaGetFarmerDistrickNameRequest;
import com.ixdarel.mall.request.farmer.JavaGetFarmerProductDetailRequest;
import com.ixdarel.mall.request.farmer.JavaGetFarmerProductRequest;
import com.ixdarel.mall.response.farmer.JavaGetFarmerDistrickNameResponse;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductDetailResponse;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductResponse;

import in.srain.cube.request.SimpleRequest;

/**
 * 扶贫业务
 * */
public class FarmerManager {

	public static FarmerManager mInstance;

	/**
	 * Creates the manager on the first call and returns that same object on every later call.
	 */
	public static FarmerManager getInstance() {

		if (mInstance == null) {
			mInstance = new FarmerManager();
		}
		return mInstance;
	}

	/**
	 * 获取扶贫地区
	 * 
	 * @param context
	 *            Context
	 * @param curPage
	 *            curPage
	 * @param pageSize
	 *            pageSize
	 * @param showLoadingDialog
	 *            showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 * */
	public SimpleRequest<JavaGetFarmerDistrickNameResponse> getDistrickName(
			Context context,
			int curPage,
			int pageSize,
			boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerDistrickNameResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetFarmerDistrickNameRequest request = new JavaGetFarmerDistrickNameRequest();
		JavaGetFarmerDistrickNameRequest.GetFarmerDistrickNameVO getCollectionAccountVO = new JavaGetFarmerDistrickNameRequest.GetFarmerDistrickNameVO();
		// Paging numbers are sent as decimal strings, so curPage 1 and pageSize 20 become "1" and
		// "20" in the value object.
		getCollectionAccountVO.curPage = String.valueOf(curPage);
		getCollectionAccountVO.pageSize = String.valueOf(pageSize);
		request.dataMap = getCollectionAccountVO;

		// Stays null when no dialog is wanted, and that null is what the client receives.
		LoadingVo loadingVo = null;

		if (showLoadingDialog) {
			loadingVo = new LoadingVo("加载中...", false);
		}

		// The SimpleRequest from the client is returned so the caller keeps a handle on the
		// request it started.
		SimpleRequest<JavaGetFarmerDistrickNameResponse> simple = new CubeRestHttpClient(context)
				.executeJsonWithSign(
						EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
						loadingVo, request,
						JavaGetFarmerDistrickNameResponse.class,
						asyncJavaCubeHttpModelResponseHandler);
		return simple;
	}
	
	/**
	 * Sends the same district payload as getDistrickName but through executeJsonCacheWithSign,
	 * passing false for both trailing flags, and returns nothing, so the caller only sees the
	 * result through the handler.
	 */
	public void getDistrickNameV2(
			Context context,
			int curPage,
			int pageSize,
			boolean showLoadingDialog,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerDistrickNameResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetFarmerDistrickNameRequest request = new JavaGetFarmerDistrickNameRequest();
		JavaGetFarmerDistrickNameRequest.GetFarmerDistrickNameVO getCollectionAccountVO = new JavaGetFarmerDistrickNameRequest.GetFarmerDistrickNameVO();
		getCollectionAccountVO.curPage = String.valueOf(curPage);
		getCollectionAccountVO.pageSize = String.valueOf(pageSize);
		request.dataMap = getCollectionAccountVO;
		
		LoadingVo loadingVo = null;
		
		if (showLoadingDialog) {
			loadingVo = new LoadingVo("加载中...", false);
		}
		
		new CubeRestHttpClient(context)
		.executeJsonCacheWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
				loadingVo, request,
				JavaGetFarmerDistrickNameResponse.class,
				asyncJavaCubeHttpModelResponseHandler ,false ,false);
	}
	/**
	 * 获取扶贫地区商品列表
	 * 
	 * @param context
	 *            Context
	 * @param productName
	 *            productName (可有可无)
	 * @param areaId
	 *            areaId
	 * @param pageSize
	 *            pageSize
	 * @param curSize
	 *            curSize
	 * @param showLoadingDialog
	 *            showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 * */
	public SimpleRequest<JavaGetFarmerProductResponse> getProductList(Context context,String productName, String areaId,
			int pageSize, int curSize, boolean showLoadingDialog,AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerProductResponse> asyncJavaCubeHttpModelResponseHandler) {

		// The parameters come in the order pageSize then curSize, the reverse of getDistrickName's
		// curPage then pageSize, so callers must not swap them when moving between the two.
		JavaGetFarmerProductRequest request = new JavaGetFarmerProductRequest();
		JavaGetFarmerProductRequest.JavaGetFarmerProductVO getCollectionAccountVO = new JavaGetFarmerProductRequest.JavaGetFarmerProductVO();
		getCollectionAccountVO.productName = productName;
		getCollectionAccountVO.areaId = areaId;
		getCollectionAccountVO.pageSize = String.valueOf(pageSize);
		// curSize fills the curPage field; for example pageSize 10 and curSize 3 are sent as
		// pageSize "10" and curPage "3". productName is copied as given and may be null.
		getCollectionAccountVO.curPage = String.valueOf(curSize);
		request.dataMap = getCollectionAccountVO;

		LoadingVo loadingVo = null;

		if (showLoadingDialog) {
			// The second LoadingVo argument is true here and in getProductDetail, but false for
			// the district calls.
			loadingVo = new LoadingVo("加载中...", true);
		}

		SimpleRequest<JavaGetFarmerProductResponse> simple = new CubeRestHttpClient(context)
				.executeJsonWithSign(
						EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
						loadingVo, request,
						JavaGetFarmerProductResponse.class,
						asyncJavaCubeHttpModelResponseHandler);
		return simple;
	}

	/**
	 * 获取扶贫地区商品详情
	 * 
	 * @param context
	 *            Context
	 * @param productId
	 *            产品id
	 * @param channType
	 *            channType
	 * @param showLoadingDialog
	 *            showLoadingDialog
	 * @param asyncJavaCubeHttpModelResponseHandler
	 * */
	public void getProductDetail(Context context, String productId, String channType, boolean showLoadingDialog, AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerProductDetailResponse> asyncJavaCubeHttpModelResponseHandler) {

		// productId and channType are copied into the value object unchanged; no loading object is
		// made unless showLoadingDialog is true, and the client's return value is dropped.
		JavaGetFarmerProductDetailRequest request = new JavaGetFarmerProductDetailRequest();
		JavaGetFarmerProductDetailRequest.GetFarmerProductDetailVO getCollectionAccountVO = new JavaGetFarmerProductDetailRequest.GetFarmerProductDetailVO();
		getCollectionAccountVO.productId = productId;
		getCollectionAccountVO.channType = channType;
		request.dataMap = getCollectionAccountVO;

		LoadingVo loadingVo = null;

		if (showLoadingDialog) {
			loadingVo = new LoadingVo("加载中...", true);
		}

		new CubeRestHttpClient(context)
				.executeJsonWithSign(
						EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
						loadingVo, request,
						JavaGetFarmerProductDetailResponse.class,
						asyncJavaCubeHttpModelResponseHandler);

	}
}
