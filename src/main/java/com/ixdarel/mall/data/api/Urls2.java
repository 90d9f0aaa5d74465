/*
 * Sends member login, registration and password-change requests as synchronous JSON POSTs to a
 * fixed member API host. Each static method puts its arguments into a map under the server's field
 * names. It passes that map, with a UTF-8 charset, to ETPayHttpTool.SynPostrequestJsonData, then
 * returns the resulting string and lets any exception propagate.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.pay.http.ETPayHttpTool;

import java.util.HashMap;

public class Urls2 extends BaseApi{
    /**会员 与订单测试地址*/
    public static String MEMBERAPI = "http://pre-memberapi.shop.example";
    /**登录API**/
    public static String LOGINAPI = MEMBERAPI +"/api/Auth";
    /**注册API**/
    public static String REGAPI = MEMBERAPI + "/api/Member";
    /**修改密码**/
    public static String PASSAPI = MEMBERAPI + "/api/Password";
    /**
     * 登录
     * 参数：
     * UserName     (String)
     Password     (String)
     * IP    (String)
     */
    public static String queryLogin(String UserName,String Password,String IP) throws Exception {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Map keys are the exact field names sent to the server, case included; a null argument is
        // stored as a null value.
        paramsMap.put("UserName", UserName);
        paramsMap.put("Password", Password);
        paramsMap.put("IP", IP);
        return ETPayHttpTool.SynPostrequestJsonData(LOGINAPI,paramsMap,"utf-8");
    }
    /**
     * 注册
     * 参数：
     * Mobile     (String)
     Password     (String)
     * IP    (String)
     */
    public static String reg(String Mobile,String Password,String IP) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Mobile", Mobile);
        map.put("Password", Password);
        map.put("IP", IP);
        return ETPayHttpTool.SynPostrequestJsonData(REGAPI, map,"utf-8");
    }
    /**
     * 修改密码
     * 参数：
     * ID     (String)
     OldPassword     (String)
     NewPassword	(String)
     */
    public static String ChangePassword(String ID,String OldPassword,String NewPassword) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ID", ID);
        map.put("OldPassword", OldPassword);
        map.put("NewPassword", NewPassword);
        return ETPayHttpTool.SynPostrequestJsonData(PASSAPI, map,"utf-8");
    }

}
