/*
 * Holds one user account record as private fields, each with its own getter and setter. Every
 * value is stored as a String, including counts, amounts, dates and IP addresses, so callers must
 * parse a value before they compare it or compute with it. Raw fields and their display forms are
 * kept side by side as separate fields. Nothing in this class derives one from the other, so each
 * must be set on its own.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 用户实体
 */
public class Member implements Serializable{
    private static final long serialVersionUID = 1L;
    /** 用户ID*/
    private String id;
    /** 邮箱*/
    private String email;
    /** 用户名*/
    private String userName;
    /** 手机*/
    private String mobile;
    /**账户状态*/
    private String state;
    /** 是否激活*/
    private String activate;
    /** 类型*/
    private String typ;
    /** 来源*/
    private String regFrom;
    /** 注册IP*/
    private String regIp;
    /** 特征*/
    private String feature;
    /** 注册日期*/
    private String gmtReg;
    /** EndDate*/
    private String endDate;
    /** 更新时间*/
    private String gmtModify;
    /** 会员级别id*/
    private String levelId;
    /** 电商平台交易额*/
    private String webTotal;
    /** App交易额*/
    private String appTotal;
    /** ETM购买额*/
    private String etmTotal;
    /** 登陆次数*/
    private String loginNumber;
    /** 登陆时间*/
    private String gmtLogin;
    /** 登陆Ip*/
    private String loginIp;
    /** 上级用户id*/
    private String pId;
    /** 上级用户名*/
    private String pUserName;
    /** 2被绑定手机*/
    private String bindMobile;
    /** 2被绑定邮箱*/
    private String bindEmail;
    /**  结束时间格式化 */
    private String fmtEndDate;
    /** 注册时间*/
    private String fmtGmtReg;
    /** 驾驶员ID*/
    private String driverId;
    /** 个人信息*/
    private String personVO;
    /** 安全信息*/
    private String securityVO;
    /** 状态解释*/
    private String stateText;
    /** 遮盖手机号码*/
    private String hideMobile;
    /** 推荐码*/
    private String recommendCode;
    

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Returns the full number as stored. The masked form lives separately in hideMobile, and
	 * setting one never updates the other.
	 */
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * state holds the raw status value, and stateText holds its display text as a separate field
	 * that is never computed from state.
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getActivate() {
		return activate;
	}
	public void setActivate(String activate) {
		this.activate = activate;
	}
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
	public String getRegFrom() {
		return regFrom;
	}
	public void setRegFrom(String regFrom) {
		this.regFrom = regFrom;
	}
	public String getRegIp() {
		return regIp;
	}
	public void setRegIp(String regIp) {
		this.regIp = regIp;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	/**
	 * gmtReg is the raw registration date string. fmtGmtReg holds a formatted copy that is set
	 * separately and is not kept in sync.
	 */
	public String getGmtReg() {
		return gmtReg;
	}
	public void setGmtReg(String gmtReg) {
		this.gmtReg = gmtReg;
	}
	/**
	 * endDate pairs with fmtEndDate in the same way: two independent strings with no formatting
	 * done here.
	 */
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getGmtModify() {
		return gmtModify;
	}
	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}
	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	/**
	 * The web, app and ETM totals are three separate strings. No combined total is computed in
	 * this class, so any sum needs parsing first.
	 */
	public String getWebTotal() {
		return webTotal;
	}
	public void setWebTotal(String webTotal) {
		this.webTotal = webTotal;
	}
	public String getAppTotal() {
		return appTotal;
	}
	public void setAppTotal(String appTotal) {
		this.appTotal = appTotal;
	}
	public String getEtmTotal() {
		return etmTotal;
	}
	public void setEtmTotal(String etmTotal) {
		this.etmTotal = etmTotal;
	}
	/**
	 * The login count is a string, so incrementing it means parsing, adding and writing back
	 * through the setter.
	 */
	public String getLoginNumber() {
		return loginNumber;
	}
	public void setLoginNumber(String loginNumber) {
		this.loginNumber = loginNumber;
	}
	public String getGmtLogin() {
		return gmtLogin;
	}
	public void setGmtLogin(String gmtLogin) {
		this.gmtLogin = gmtLogin;
	}
	public String getLoginIp() {
		return loginIp;
	}
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
	/**
	 * Accessor names keep the lowercase p of the field pId, so the getter is getpId rather than
	 * getPId.
	 */
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	public String getpUserName() {
		return pUserName;
	}
	public void setpUserName(String pUserName) {
		this.pUserName = pUserName;
	}
	/**
	 * The bound mobile and bound email are stored apart from mobile and email, and neither pair is
	 * copied to the other.
	 */
	public String getBindMobile() {
		return bindMobile;
	}
	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}
	public String getBindEmail() {
		return bindEmail;
	}
	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}
	public String getFmtEndDate() {
		return fmtEndDate;
	}
	public void setFmtEndDate(String fmtEndDate) {
		this.fmtEndDate = fmtEndDate;
	}
	public String getFmtGmtReg() {
		return fmtGmtReg;
	}
	public void setFmtGmtReg(String fmtGmtReg) {
		this.fmtGmtReg = fmtGmtReg;
	}
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	/**
	 * personVO and securityVO are plain strings, not nested objects, so any structure inside them
	 * stays unparsed text here.
	 */
	public String getPersonVO() {
		return personVO;
	}
	public void setPersonVO(String personVO) {
		this.personVO = personVO;
	}
	public String getSecurityVO() {
		return securityVO;
	}
	public void setSecurityVO(String securityVO) {
		this.securityVO = securityVO;
	}
	public String getStateText() {
		return stateText;
	}
	public void setStateText(String stateText) {
		this.stateText = stateText;
	}
	/**
	 * Returns whatever masked text was set. This class does no masking of mobile itself.
	 */
	public String getHideMobile() {
		return hideMobile;
	}
	public void setHideMobile(String hideMobile) {
		this.hideMobile = hideMobile;
	}
	/**
	 * The recommendation code is stored as given, with no format checking.
	 */
	public String getRecommendCode() {
		return recommendCode;
	}
	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
	
    
}
