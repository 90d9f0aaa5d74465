/*
 * Sends member login, registration and password-change requests as synchronous JSON POSTs through
 * ETPayHttpTool, each to an endpoint under MEMBERAPI. Each method puts its arguments into a
 * HashMap under the server's field names, posts it with utf-8, and returns the tool's string
 * result; any exception from the tool propagates to the caller.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.pay.http.ETPayHttpTool;

import java.util.HashMap;

/**
 * 请求服务器url集合
 */
public class Urls2 extends BaseApi{
	public static String MEMBERAPI = "http://pre-memberapi.example";
	/**
	 * Endpoint paths are built from MEMBERAPI once at class initialisation, so reassigning
	 * MEMBERAPI later leaves them unchanged.
	 */
	public static String LOGINAPI = MEMBERAPI + "/api/Auth";
	public static String REGAPI = MEMBERAPI + "/api/Member";
	public static String PASSAPI = MEMBERAPI + "/api/Password";

	/**
	 * 登陆
	 */
	public static String queryLogin(String UserName, String Password, String IP) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", UserName);
		map.put("Password", Password);
		map.put("IP", IP);
		return ETPayHttpTool.SynPostrequestJsonData(LOGINAPI, map, "utf-8");
	}

	/**
	 * 注册
	 */
	public static String reg(String Mobile, String Password, String IP) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Mobile", Mobile);
		map.put("Password", Password);
		map.put("IP", IP);
		return ETPayHttpTool.SynPostrequestJsonData(REGAPI, map, "utf-8");
	}

	/**
	 * 修改密码
	 */
	public static String ChangePassword(String ID, String OldPassword, String NewPassword) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ID", ID);
		map.put("OldPassword", OldPassword);
		map.put("NewPassword", NewPassword);
		return ETPayHttpTool.SynPostrequestJsonData(PASSAPI, map, "utf-8");
	}
}
