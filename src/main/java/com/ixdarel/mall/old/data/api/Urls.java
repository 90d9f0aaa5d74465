/*
 * Builds request URL strings for member, password, car, contact and real-name endpoints by
 * appending query parameters to BASE, which is derived from EtConfig.FOMER_DNET_URL. The methods
 * only return strings and send nothing. All state is static, so every instance from getInstance
 * yields the same URLs. Only the passwords in getLoginWeb and getRegWeb pass through encodeParam;
 * other values are appended as given.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.common.EtConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求服务器url集合
 */
public  class Urls {

	public static Urls getInstance(){
		return new Urls();

	}

	/**
	 * Non-final, but BASE and INDEXWEB1 are computed from it once when the class initialises, so
	 * reassigning it later does not change them.
	 */
	public static String HOMEMORE = EtConfig.FOMER_DNET_URL;//首页更多地址

	/**
	 * BASE already ends in "/api/" and the methods append paths starting with "api/", so a host h
	 * yields URLs such as h/api/api/Member/Login.
	 */
	public static String BASE = HOMEMORE+"/"+"api" + "/";
	public static String INDEXWEB1 = HOMEMORE + "/views/homepage/index.html";

	public String getTCategoryUrl() {
		return null;
	}

	public String getTHomeUrl() {
		return null;
	}

	public String getProductsInfo() {
		return null;
	}

	public String getLoginWeb(String login_name,String login_pwd){

		return BASE + "api/Member/Login?loginId="+login_name+"&password="+encodeParam(login_pwd);
	}

	/**
	 * Concatenates the numbers with no separator, e.g. {1, 23, 4} gives "1234"; an empty array
	 * gives an empty string and a null array throws NullPointerException.
	 */
	private static String joinRan(int[] ran) {
		StringBuilder sb = new StringBuilder();
		for (int r : ran) {
			sb.append(r);
		}
		return sb.toString();
	}

	/**
	 * URL-encodes as UTF-8, which every Java platform supports, so the wrapped exception should
	 * not occur; null returns null, which concatenation then writes as "null".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getRegUrl(int[] time){

		return BASE + "api/Member/GetTimeStamp?time="+joinRan(time) ;

	}
	public String getSendCodeOnReg(){

		return BASE + "api/Member/SendCodeOnReg" ;

	}
	public String getRegCodeUrl(int[] time){

		return BASE + "api/Member/GetTimeStamp?time="+joinRan(time);
	}

	public String getRegWeb(String phone,String strPass2){

		return BASE + "api/Member/Login?loginId="+phone+"&password="+encodeParam(strPass2);
	}
	public String getRegComplete(String phone,String strPass2){

		return BASE + "api/Member/RegByMobile"+"?mobile="+phone+"&password="+strPass2+"&localIp=";
	}
	public String getCartHead(){

		return HOMEMORE+"/views/";
	}

	public String getOrderAffrimUrl(){
		return HOMEMORE+"/views/";
	}

	public String retrieveBT(int[] time) {
		return BASE + "api/Member/GetTimeStamp?time="+joinRan(time);
	}
	public String retrieveBT2(
			String account_number,
			String password,
			String md51,
			String time1) {


		return BASE + "api/Member/FindPwd"+"?mobile="+account_number+"&nPwd="+password+"&token="+md51+"&time="+time1;
	}

	public String retrieveLog(
			String account_number,
			String password) {



		return BASE + "api/Member/Login?loginId="+account_number+"&password="+password;
	}


	public String getCars(String memberId,String mtraId){
		String url ;
		// Both branches end in an mtraId parameter; the empty case writes nothing after it so a
		// null id never becomes the text "null".
		if(mtraId == null || "".equals(mtraId)){
			url = BASE + "api/Account/GetCars?memberId="+memberId+"&mtraId=";
		}else{
			url = BASE + "api/Account/GetCars?memberId="+memberId+"&mtraId="+mtraId;
		}
		return url;
	}

	public String saveCars(String json) {

		return BASE+"api/Account/AddCars?data="+json;
	}

	public String deleteCar(String memberId,String mtraId){
		return BASE + "api/Account/DeleteCar?memberId="+memberId+"&mtraId="+mtraId;
	}

	public String queryLinkman(String memberId, String mcId) {
		String url;
		if(mcId == null || "".equals(mcId)){
			url =BASE+"api/Account/GetContacts?memberId="+memberId+"&mcId=";
		}else{
			url =BASE+"api/Account/GetContacts?memberId="+memberId+"&mcId="+mcId;
		}
		return url;
	}

	public String saveLinkman(String json, boolean b) {
		return BASE+"api/Account/AddContacts?data="+json;
	}

	public String deleteLinkman(String memberId, String mcId) {
		return BASE +"api/Account/DeleteContacts?memberId="+memberId+"&mcId="+mcId;
	}

	public String findCode() {
		return BASE+ "api/Member/GetTimeStamp?time=";
	}

	public String findPass() {
		return BASE + "api/Member/GetTimeStamp?time=";
	}

	public String getFindCode() {
		return BASE + "api/Member/SendCodeOnFindPwd";
	}

	/**
	 * Uses a fixed absolute host instead of BASE, so changing EtConfig does not affect this URL.
	 */
	public String getCode(String number,String md51,String time) {
		return "http://mobile.example/api/api/Member/SendCodeOnReg"+"?mobile="+number+"&token="+md51+"&time="+time;
	}

	/**
	 * 修稿实名认证信息
	 */
	public String saveRealName(String memberId, String realName, String idCard, String birthDay) {
		return BASE + "api/Member/AuthName?memberId="+memberId+"&realName="+realName+"&idCard="+idCard+"&birthDay="+birthDay;
	}
}
