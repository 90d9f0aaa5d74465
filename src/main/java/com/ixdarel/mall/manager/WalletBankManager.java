/*
 * Sends wallet bank-card requests to the Java API. It can list a member's bound cards from two
 * endpoints, unbind a card, look up a card's type and request bind authorisation. Each method
 * fills a request object and builds the URL by appending the request's getApiMethod() to
 * EtConfig.JAVA_API_BASE_URL. It then passes the request, the expected response class and the
 * caller's listener or handler to executeJsonWithSign on a new CubeRestHttpClient. The manager
 * holds no state besides its one instance, so calls can come in any order, and replies reach the
 * caller only through the supplied callback.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.request.epay.JavaApiDelBankCardsRequest;
import com.ixdarel.mall.request.epay.JavaApiWalletAccountBankCardsRequest;
import com.ixdarel.mall.request.epay.JavaApiWalletAccountMyBankCardsRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetBankCardTypeRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetBankCardTypeRequest.GetBankCardTypeAO;
import com.ixdarel.mall.request.wallet.JavaWalletGetBindBankCardAuthRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetBindBankCardAuthRequest.GetBindBankCardAuthAO;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.response.epay.JavaWalletAccountBankCardsResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankCardTypeResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBindBankCardAuthResponse;

import in.srain.cube.request.SimpleRequest;

public class WalletBankManager {
	/**
	 * The single shared instance; it stays null until getInstance is first called.
	 */
	private static WalletBankManager mwalBankManager;

	private WalletBankManager() {

	}

	/**
	 * The first call creates the manager and every later call returns that same object, since the
	 * constructor is private.
	 */
	public static WalletBankManager getInstance() {
		if (mwalBankManager == null) {
			mwalBankManager = new WalletBankManager();
		}
		return mwalBankManager;
	}

	public void getWalletBankCards(Context context, String memberId,
			OnCubeHttpResultListener<JavaWalletAccountBankCardsResponse> onCubeHttpResultListener) {

		// Only memberId goes into this request; the reply is parsed as
		// JavaWalletAccountBankCardsResponse and delivered to the listener.
		JavaApiWalletAccountBankCardsRequest request = new JavaApiWalletAccountBankCardsRequest();
		request.setMemberId(memberId);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		// The second argument is null here, where getBindBankCardAuth passes a LoadingVo, so no
		// loading settings go with this call.
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, JavaWalletAccountBankCardsResponse.class,
				onCubeHttpResultListener);
	} /* 通过会员信息从java查询绑定的银行卡列表 */

	public void getWalletMyBankCards(Context context, String memberId,
			OnCubeHttpResultListener<JavaWalletAccountBankCardsResponse> onCubeHttpResultListener) {

		// Takes the same memberId-only input and uses the same response class as
		// getWalletBankCards, but a different request type, so getApiMethod() yields a different
		// path.
		JavaApiWalletAccountMyBankCardsRequest request = new JavaApiWalletAccountMyBankCardsRequest();
		request.setMemberId(memberId);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, JavaWalletAccountBankCardsResponse.class,
				onCubeHttpResultListener);

	} /* 解除绑定银行卡 */

	public void delWalletBankCards(Context context, String memberId, String mobileNum, String validateCode, String reqMsgid,
			String bankAccount, String isQuick, OnCubeHttpResultListener<MostResult> onCubeHttpResultListener) {

		// The six caller strings are copied onto the request as given, with no checks here; the
		// reply is parsed as a plain MostResult rather than a card list.
		JavaApiDelBankCardsRequest request = new JavaApiDelBankCardsRequest();
		request.setMemberId(memberId);
		request.setMobileNum(mobileNum);
		request.setValidateCode(validateCode);
		request.setReqMsgId(reqMsgid);
		request.setBankAccount(bankAccount);
		request.setIsQuick(isQuick);
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, MostResult.class, onCubeHttpResultListener);
	}

	/** 获取银行卡类型 **/
	public SimpleRequest<JavaWalletGetBankCardTypeResponse> getBankCardType(Context context, String bankCardNo, String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetBankCardTypeResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaWalletGetBankCardTypeRequest request = new JavaWalletGetBankCardTypeRequest();
		// Card number and member id go in a nested GetBankCardTypeAO assigned to the request's
		// dataMap field, not through setters on the request itself.
		GetBankCardTypeAO dataMap = new GetBankCardTypeAO();
		dataMap.bankCardNo = bankCardNo;
		dataMap.memberId = memberId;
		request.dataMap = dataMap;

		CubeRestHttpClient client = new CubeRestHttpClient(context);
		// Unlike the void methods above, this method returns the SimpleRequest produced by the
		// client, so the caller holds the request object as well as the handler.
		return client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request, JavaWalletGetBankCardTypeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/*** 绑定银行卡 **/
	public SimpleRequest<JavaWalletGetBindBankCardAuthResponse> getBindBankCardAuth(Context context, boolean showLoadingDialog, String memberId,
			String bankAccount, String accountName, String idCard,
			AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetBindBankCardAuthResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaWalletGetBindBankCardAuthRequest request = new JavaWalletGetBindBankCardAuthRequest();
		GetBindBankCardAuthAO dataMap = new GetBindBankCardAuthAO();
		dataMap.memberId = memberId;
		dataMap.bankAccount = bankAccount;
		dataMap.accountName = accountName;
		dataMap.idCard = idCard;
		request.dataMap = dataMap;
		// Stays null when showLoadingDialog is false; otherwise a LoadingVo with the text 加载中...
		// and true is passed to the client.
		LoadingVo mLoadingVo = null;
		if (showLoadingDialog == true) {
			mLoadingVo = new LoadingVo("加载中...", true);
		}
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		return client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), mLoadingVo, request,
				JavaWalletGetBindBankCardAuthResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

}
