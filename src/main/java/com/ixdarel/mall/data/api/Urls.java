/*
 * Builds request URLs for the mall's member, account and page endpoints by joining query
 * parameters onto base strings taken from Config. HOMEMORE and BASE are static and computed once
 * at class load, and every instance method reads them, so the object returned by getInstance holds
 * no state of its own. Most parameters are appended as given. Only some passwords and, optionally,
 * the contacts JSON pass through encodeParam, so where a method does not encode, callers must pass
 * values already fit for a query string.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Urls {
    public static String HOMEMORE = Config.FOMER_DNET_URL; // 首页的
    /**
     * BASE ends in "/api/" and the paths below begin with "api/", so requests go to
     * "<HOMEMORE>/api/api/...".
     */
    public static String BASE = HOMEMORE + "/api/"; // 接口的基本链接

    public static String INDEXWEB1 = HOMEMORE + "/views/" + "homepage" + "/index.html";

    public static Urls getInstance() {
        return new Urls();
    }

    /**
     * Concatenates the numbers with no separator, e.g. {3, 14, 0} gives "3140"; an empty array
     * gives "", leaving the time parameter empty.
     */
    private static String joinRan(int[] ran) {
        StringBuilder sb = new StringBuilder();
        for (int r : ran) {
            sb.append(r);
        }
        return sb.toString();
    }

    /**
     * Percent-encodes as UTF-8 so characters such as '&' or '=' in the value cannot split the
     * query; UTF-8 is always available in Java, so the raw-value fallback in the catch is not
     * expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // 登录的
    public String getLoginWeb(String login_name, String login_pwd) {
        // Only the password is encoded; the login id is appended as given.
        return BASE + "api/Member/Login?loginId=" + login_name + "&password=" + encodeParam(login_pwd);
    }

    // 注册获取随机数的

    public String getRegUrl(int[] ran) {
        // Same endpoint and parameter shape as getRegCodeUrl and retrieveBT; the three differ only
        // by name.
        return BASE + "api/Member/GetTimeStamp?time=" +
    			joinRan(ran);
    }

    // 注册获取验证码的
    public String getSendCodeOnReg() {
        return BASE + "api/Member/SendCodeOnReg";
    }

    public String getRegCodeUrl(int[] ran) {
        return BASE + "api/Member/GetTimeStamp?time=" +
    			joinRan(ran);
    }

    // 注册接口的
    public String getRegWeb(String phone, String strPass2) {
        // Produces the same login URL as getLoginWeb, so this registration step ends in a login
        // call.
        return BASE + "api/Member/Login?loginId=" + phone + "&password=" + encodeParam(strPass2);
    }

    public String getRegComplete(String phone, String strPass2) {
        // Unlike getRegWeb, the password is not encoded here, and localIp is always sent empty.
        return BASE + "api/Member/RegByMobile" + "?mobile=" + phone + "&password=" + strPass2 + "&localIp=";
    }

    // 购物车页面跳转页面接口
    public String getCartHead() {
        // Returns only the views directory with a trailing slash; the caller appends the page
        // path, as also in getOrderAffrimUrl.
        return HOMEMORE + "/views/";
    }

    // 购物车提交订单接口
    public String getOrderAffrimUrl() {
        return HOMEMORE + "/views/";
    }

    /**
     * 找回密码第一步
     */
    public String retrieveBT(int[] ran) {
        return BASE + "api/Member/GetTimeStamp?time=" +
       			joinRan(ran);
    }

    /**
     * 找回密码第二步
     */
    public String retrieveBT2(String account_number, String md5, String md51,
                              String ran) {
        return BASE + "api/Member/FindPwd" + "?mobile=" + account_number + "&nPwd=" + md5
                + "&token=" + md51 + "&time=" + ran;
    }

    /**
     * 找回密码自动登录
     */
    public String retrieveLog(String account_number, String md5) {
        return BASE + "api/Member/Login?loginId=" + account_number
                + "&password=" + md5;
    }

    /**
     * 车辆维护查询
     */
    public String getCars(String memberId, String mtraId) {
        String address;
        // A null or empty mtraId yields an empty mtraId value rather than the text "null", which
        // plain concatenation of a null would produce.
        if (mtraId == null || "".equals(mtraId)) {
            address = BASE + "api/Account/GetCars?memberId=" + memberId + "&mtraId=";
        } else {
            address = BASE + "api/Account/GetCars?memberId=" + memberId + "&mtraId=" + mtraId;
        }

        return address;
    }

    /**
     * 车辆维护修改/添加
     */
    public String saveCars(String jsonCars) {

        // The JSON is appended without encoding; saveLinkman offers an encoding option for the
        // same kind of payload.
        return BASE + "api/Account/AddCars?data=" +
                jsonCars;
    }

    /**
     * 车辆维护删除
     */
    public String deleteCar(String memberId, String mtraId) {
        return BASE + "api/Account/DeleteCar?memberId=" + memberId + "&mtraId=" + mtraId;
    }

    /**
     * 联系人信息查询
     */
    public String queryLinkman(String memberId, String mcId) {
        String address;
        // Same null handling as getCars: a null or empty mcId becomes an empty value instead of
        // "null".
        if (mcId == null || "".equals(mcId)) {
            address = BASE + "api/Account/GetContacts?memberId=" + memberId + "&mcId=";
        } else {
            address = BASE + "api/Account/GetContacts?memberId=" + memberId + "&mcId=" + mcId;
        }
        return address;
    }

    /**
     * 联系人信息添加
     */
    public String saveLinkman(String jsonLinkmans, boolean encode) {
        String address;
        // encode=true passes the JSON through encodeParam; false appends it unchanged.
        if (encode) {
            address = BASE + "api/Account/AddContacts?data=" +
        			encodeParam(jsonLinkmans);
        } else {
            address = BASE + "api/Account/AddContacts?data=" +
                    jsonLinkmans;
        }

        return address;
    }

    /**
     * 联系人删除
     */
    public String deleteLinkman(String memberId, String mcId) {
        return BASE + "api/Account/DeleteContacts?memberId=" + memberId + "&mcId=" + mcId;
    }

    /**
     * 找回密码 1、获取随机数
     */
    public String findCode() {
        // The URL stops at "time=", so whatever the caller appends becomes the time value;
        // findPass returns the identical string.
        return BASE + "api/Member/GetTimeStamp?time=";
    }

    /**
     * 找回密码 2、找回密码
     */
    public String findPass() {
        return BASE + "api/Member/GetTimeStamp?time=";
    }

    /**
     * 找回密码获取验证码
     */
    public String getFindCode() {
        return BASE + "api/Member/SendCodeOnFindPwd";
    }

    /**
     * 获取手机短信验证码
     */
    public String getCode(String account_number, String md5, String ran) {
        // Uses a fixed host rather than BASE, so it does not follow Config; its "/api/api/" path
        // matches the shape that BASE-built URLs have.
        return "http://mobile.shop.example/api/api/Member/SendCodeOnReg?mobile=" + account_number +
                "&token=" + md5 + "&time=" + ran;
    }

    /**
     * 实名认证
     */
    public String saveRealName(String memberID, String realName, String idcard,
                               String birthday) {
        // All four values, including the name and ID number, are appended without encoding.
        return BASE + "api/Member/AuthName?memberId=" + memberID
                + "&realName=" + realName + "&idCard=" + idcard + "&birthDay=" + birthday;

    }

    /**
     * 获取tmall首页接口地址
     */
    public String getTHomeUrl() {
        return null;
    }

    /**
     * 获取商城分类
     */
    public String getTCategoryUrl() {
        return null;
    }

    /**
     * 获取商品详情数据
     */
    public String getProductsInfo() {
        return null;
    }
}
