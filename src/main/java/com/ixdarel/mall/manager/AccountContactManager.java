/*
 * Sends the member's contact operations (add, list, update and delete) to the Java API. Each
 * method fills a request object from its arguments, builds a fresh CubeRestHttpClient from the
 * given Context, and calls executeJsonWithSign with the base URL plus the request's own API
 * method, the response class to parse into and the caller's handler. Apart from the single shared
 * instance, no state is kept between calls, so the methods can be called in any order.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.R;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.user.JavaApiAddUserInfoRequest;
import com.ixdarel.mall.request.user.JavaApiContactListRequest;
import com.ixdarel.mall.request.user.JavaApiDeleteBatchContactRequst;
import com.ixdarel.mall.request.user.JavaApiUpdateContactfoRequest;
import com.ixdarel.mall.response.user.JavaAddOrUpdateLinkmanRespense;
import com.ixdarel.mall.response.user.JavaContactListRespense;

public class AccountContactManager {

	private AccountContactManager() {

	}

	/**
	 * Holds the one instance that getInstance hands out; it stays null until the first call.
	 */
	private static AccountContactManager mAccountContactManager;

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * private constructor keeps other classes from making their own.
	 */
	public static AccountContactManager getInstance() {
		if (mAccountContactManager == null) {
			mAccountContactManager = new AccountContactManager();
		}
		return mAccountContactManager;
	}
	
	
	/**
	 * Adds a contact for the member. The caller's handler receives the parsed
	 * JavaAddOrUpdateLinkmanRespense.
	 */
	public void AddLinkmanInfo(Context mContext,String memberId,String username,
			String mobile, String sex, String email, String country,
			String province, String city, String district, String address,
			String birthDay, 
			String idCard,
			final AsyncJavaCubeHttpModelResponseHandler<JavaAddOrUpdateLinkmanRespense> asyncJavaCubeHttpModelResponseHandler){
		// The contact fields travel inside an InforVo, which is attached to the request before
		// sending.
		JavaApiAddUserInfoRequest mJavaApiAddUserInfoRequest = new JavaApiAddUserInfoRequest();
		JavaApiAddUserInfoRequest.InforVo inforVo = new JavaApiAddUserInfoRequest.InforVo();
		inforVo.setName(username);
		inforVo.setMobile(mobile);
		inforVo.setSex(sex);
		inforVo.setEmail(email);
		inforVo.setCountry(country);
		inforVo.setProvince(province);
		inforVo.setCity(city);
		inforVo.setDistrict(district);
		inforVo.setAddress(address);
		inforVo.setIdCard(idCard);
		inforVo.setMemberId(memberId);
		mJavaApiAddUserInfoRequest.setInforVo(inforVo);
		// A new client is made on every call from the caller's Context, and the loading text is
		// read from the sweet_loading_common string resource through that same Context.
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + mJavaApiAddUserInfoRequest.getApiMethod(), new LoadingVo(mContext.getString(R.string.sweet_loading_common),true),
				mJavaApiAddUserInfoRequest, JavaAddOrUpdateLinkmanRespense.class, asyncJavaCubeHttpModelResponseHandler);

	}

	
	/**
	 * Fetches the contact list for one member; only the member id is put into the request, and the
	 * parsed JavaContactListRespense reaches the caller's handler.
	 */
	public void AccountContactInfo(Context mContext,String memberId,
			final AsyncJavaCubeHttpModelResponseHandler<JavaContactListRespense> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiContactListRequest mJavaApiContactListRequest = new JavaApiContactListRequest();
		mJavaApiContactListRequest.setMemberId(memberId);

		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		// Unlike the other calls in this class, the loading message here is a fixed literal rather
		// than the string resource, and the LoadingVo flag is false instead of true.
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL+ mJavaApiContactListRequest.getApiMethod(), new LoadingVo("加载中请稍后...", false), 
				mJavaApiContactListRequest, JavaContactListRespense.class, asyncJavaCubeHttpModelResponseHandler);
	}
	
	
	/**
	 * Updates an existing contact: id selects the contact, and the remaining fields, including
	 * birthDay, are copied into the request's InforVo; the reply is parsed as the same
	 * JavaAddOrUpdateLinkmanRespense type that AddLinkmanInfo uses.
	 */
	public void AccountContactUpdate(Context mContext,String id,String memberId,String username,String mobile,String sex,
			String email,String country,String province,String city,String district,String address,String birthDay,
			String idCard,
			final AsyncJavaCubeHttpModelResponseHandler<JavaAddOrUpdateLinkmanRespense> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiUpdateContactfoRequest mJavaApiUpdateContactInforRequest = new JavaApiUpdateContactfoRequest();
		JavaApiUpdateContactfoRequest.InforVo inforVo = new JavaApiUpdateContactfoRequest.InforVo();
		inforVo.setId(id);
		inforVo.setMemberId(memberId);
		inforVo.setName(username);
		inforVo.setMobile(mobile);
		inforVo.setSex(sex);
		inforVo.setEmail(email);
		inforVo.setCountry(country);
		inforVo.setProvince(province);
		inforVo.setCity(city);
		inforVo.setDistrict(district);
		inforVo.setAddress(address);
		inforVo.setBirthDay(birthDay);
		inforVo.setIdCard(idCard);
		mJavaApiUpdateContactInforRequest.setInforVo(inforVo);

		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + mJavaApiUpdateContactInforRequest.getApiMethod(),new LoadingVo(mContext.getString(R.string.sweet_loading_common),true), 
				mJavaApiUpdateContactInforRequest,JavaAddOrUpdateLinkmanRespense.class, 
				asyncJavaCubeHttpModelResponseHandler);

	}
	/**
	 * Deletes contacts of a member through the batch-delete request; the id string goes into the
	 * request exactly as passed, and the reply is parsed into JavaAddOrUpdateLinkmanRespense like
	 * add and update.
	 */
	public void AccountBatchContactDelete(Context mContext,String memberId,String id,
			final AsyncJavaCubeHttpModelResponseHandler<JavaAddOrUpdateLinkmanRespense> asyncJavaCubeHttpModelResponseHandler) {
		
		
		JavaApiDeleteBatchContactRequst mJavaApiDeleteBatchContactRequst =new JavaApiDeleteBatchContactRequst();
		JavaApiDeleteBatchContactRequst.DeleteBatchContact mDeleteBatchContact = new JavaApiDeleteBatchContactRequst.DeleteBatchContact();
		mDeleteBatchContact.setMemberId(memberId);
		mDeleteBatchContact.setId(id);
		mJavaApiDeleteBatchContactRequst.setmDeleteBatchContact(mDeleteBatchContact);
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + mJavaApiDeleteBatchContactRequst.getApiMethod(),new LoadingVo(mContext.getString(R.string.sweet_loading_common),true), 
				mJavaApiDeleteBatchContactRequst,JavaAddOrUpdateLinkmanRespense.class, 
				asyncJavaCubeHttpModelResponseHandler);

	}

}
