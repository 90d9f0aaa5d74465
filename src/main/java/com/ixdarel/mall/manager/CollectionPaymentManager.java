/*
 * Sends the collection-payment calls (account search, payment types for an account, order creation
 * and order detail) to the Java API. Each method fills a VO, stores it in the request's public
 * dataMap field, creates a new CubeRestHttpClient from the Context, and calls executeJsonWithSign
 * with the base URL plus the request's API method, passing null for the loading message. The
 * parsed response goes to the caller's handler, and apart from the shared instance the class keeps
 * no state.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.collectiondelivery.JavaGetCollectionAccountRequest;
import com.ixdarel.mall.request.collectiondelivery.JavaGetCollectionPaymentOrderDetailRequest;
import com.ixdarel.mall.request.collectiondelivery.JavaGetCollectionPaymentRequest;
import com.ixdarel.mall.request.collectiondelivery.JavaPostCollectionCreateOrderRequest;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionAccountResponse;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionPaymentOrderDetailResponse;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionPaymentResponse;
import com.ixdarel.mall.response.collectionondelivery.JavaPostCollectionCreateOrderResponse;
import com.ixdarel.mall.utils.IPTool;

public class CollectionPaymentManager {
	private CollectionPaymentManager() {

	}

	private static CollectionPaymentManager mCollectionPaymentManager;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static CollectionPaymentManager getInstance() {
		if (mCollectionPaymentManager == null) {
			mCollectionPaymentManager = new CollectionPaymentManager();
		}
		return mCollectionPaymentManager;
	}
	
	
	
	/**
	 * Searches collection accounts by account name and type one page at a time; curPage and
	 * pageSize are copied into the VO as given, with no range check here, so the caller chooses
	 * the page, for example curPage 2 with pageSize 10.
	 */
	public void getCollectionAccount(final Context mContext,String accountName,String typeId,int curPage,int pageSize, boolean isShowDialog,
			final AsyncJavaCubeHttpModelResponseHandler<JavaGetCollectionAccountResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaGetCollectionAccountRequest request = new JavaGetCollectionAccountRequest();
		JavaGetCollectionAccountRequest.GetCollectionAccountVO getCollectionAccountVO = new JavaGetCollectionAccountRequest.GetCollectionAccountVO();
		getCollectionAccountVO.accountName = accountName;
		getCollectionAccountVO.typeId = typeId;
		getCollectionAccountVO.curPage = curPage;
		getCollectionAccountVO.pageSize = pageSize;
		request.dataMap = getCollectionAccountVO;
		CubeRestHttpClient cubeClient = new CubeRestHttpClient(mContext);
		cubeClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
																	JavaGetCollectionAccountResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}
	
	/**
	 * Asks for the payment types of one account; only accountId goes into the VO.
	 */
	public void getCollectionTypes(final Context mContext,String accountId, boolean isShowDialog,
			final AsyncJavaCubeHttpModelResponseHandler<JavaGetCollectionPaymentResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetCollectionPaymentRequest request = new JavaGetCollectionPaymentRequest();
		JavaGetCollectionPaymentRequest.GetCollectionPaymentVO getCollectionAccountVO = new JavaGetCollectionPaymentRequest.GetCollectionPaymentVO();
		getCollectionAccountVO.accountId = accountId;
		request.dataMap = getCollectionAccountVO;
		CubeRestHttpClient cubeClient = new CubeRestHttpClient(mContext);
		cubeClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
																	JavaGetCollectionPaymentResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}
	
	
	/**
	 * Creates a collection order: the member, vehicle, payer, account and type details go to the
	 * VO constructor along with the device IP from IPTool and the current coordinates from
	 * MyApplication.mLocation, which must be non-null at this point.
	 */
	public void postCreateCollectionOrder(final Context mContext,
											String memberId, String memberName, String plateNumber, String carframeNumber, String engineNumber, String payerMobile,
											String amount, String accountId, String accountName, String realName, String typeId,
											String orderFrom, String typeName, String ETMCode,
											boolean isShowDialog,
			final AsyncJavaCubeHttpModelResponseHandler<JavaPostCollectionCreateOrderResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaPostCollectionCreateOrderRequest request = new JavaPostCollectionCreateOrderRequest();
		// Arguments are passed in this call's own order, which differs from the method's parameter
		// order; most of them are String parameters, so swapping two still compiles, and any edit
		// must keep each value in its slot.
		JavaPostCollectionCreateOrderRequest.PostCollectionCreateOrderVO createOrderVO = new JavaPostCollectionCreateOrderRequest.PostCollectionCreateOrderVO(memberName, IPTool.getIpAddress(mContext),
					plateNumber,carframeNumber,engineNumber,accountName,realName,ETMCode,typeId,memberId,
					amount,accountId,payerMobile, orderFrom, typeName, MyApplication.mLocation.getLatitude()+"", 
					MyApplication.mLocation.getLongitude()+"");
		// accountId is also written straight to the field after construction, so the field holds
		// the caller's value whatever the constructor does with that argument.
		createOrderVO.accountId = accountId;
		request.dataMap = createOrderVO;
		CubeRestHttpClient cubeClient = new CubeRestHttpClient(mContext);
		cubeClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaPostCollectionCreateOrderResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}
	
	
	/**
	 * Fetches one collection order; unlike the other methods here, memberId and orderId arrive as
	 * long values and are stored as longs in the VO.
	 */
	public void getCollectionOrderDetail(final Context mContext,long memberId, long orderId, boolean isShowDialog,
			final AsyncJavaCubeHttpModelResponseHandler<JavaGetCollectionPaymentOrderDetailResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetCollectionPaymentOrderDetailRequest request = new JavaGetCollectionPaymentOrderDetailRequest();
		JavaGetCollectionPaymentOrderDetailRequest.GetCollectionPaymentOrderDetailVO getCollectionAccountVO = new JavaGetCollectionPaymentOrderDetailRequest.GetCollectionPaymentOrderDetailVO();
		getCollectionAccountVO.memberId = memberId;
		getCollectionAccountVO.orderId = orderId;
		request.dataMap = getCollectionAccountVO;
		CubeRestHttpClient cubeClient = new CubeRestHttpClient(mContext);
		cubeClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaGetCollectionPaymentOrderDetailResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}
}
