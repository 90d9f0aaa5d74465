/*
 * Result of a background task: an int code, a description and optional payload fields that stay
 * null unless set. Both constructors leave every payload null; the two-argument one fills only the
 * code and the description.
 */
package com.ixdarel.mall.data.result;

import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.home.BankData;
import com.ixdarel.mall.data.home.TCategory;
import com.ixdarel.mall.data.home.TProductsInfo;
import com.ixdarel.mall.data.home.TTopCategory;
import com.ixdarel.mall.data.usercenter.Autocar;
import com.ixdarel.mall.data.usercenter.Linkman;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSkuItemVOList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台任务的结果：结果编号、描述，以及按调用不同而填写的数据（没填的为 null）
 */
public class Result {
	/* 结果编号 */
	private int paramInt;
	/* 描述 */
	private String paramString;
	private List<Autocar> listAuto;
	private List<Linkman> listLink;
	private List<BankData> banks;
	/**
	 * The capitalized name is kept as it is; it is reached through getTcateList and setTcateList.
	 */
	private List<TTopCategory> TcateList;
	private List<WuxianjiSkuItemVOList> lw;
	/* 一级分类名 -> 二级分类列表 */
	private Map<String, ArrayList<TCategory>> ml;
	/* 列表分类商品分页数据 */
	private List<TProductsInfo> tpList;
	private LoginData loginData;

	public Result() {
	}

	/**
	 * For outcomes with no payload; payload setters can still be called afterwards.
	 */
	public Result(int paramInt, String paramString) {
		this.paramInt = paramInt;
		this.paramString = paramString;
	}

	public int getParamInt() {
		return paramInt;
	}

	public void setParamInt(int paramInt) {
		this.paramInt = paramInt;
	}

	public String getParamString() {
		return paramString;
	}

	public void setParamString(String paramString) {
		this.paramString = paramString;
	}

	public List<Autocar> getListAuto() {
		return listAuto;
	}

	public void setListAuto(List<Autocar> listAuto) {
		this.listAuto = listAuto;
	}

	public List<Linkman> getListLink() {
		return listLink;
	}

	public void setListLink(List<Linkman> listLink) {
		this.listLink = listLink;
	}

	public List<BankData> getBanks() {
		return banks;
	}

	public void setBanks(List<BankData> banks) {
		this.banks = banks;
	}

	public List<TTopCategory> getTcateList() {
		return TcateList;
	}

	/**
	 * Assigns the field by its capitalized name because the parameter's name differs only in case.
	 */
	public void setTcateList(List<TTopCategory> tcateList) {
		TcateList = tcateList;
	}

	public List<WuxianjiSkuItemVOList> getLw() {
		return lw;
	}

	public void setLw(List<WuxianjiSkuItemVOList> lw) {
		this.lw = lw;
	}

	public Map<String, ArrayList<TCategory>> getMl() {
		return ml;
	}

	public void setMl(Map<String, ArrayList<TCategory>> ml) {
		this.ml = ml;
	}

	/**
	 * tpList has only this setter, with no getter.
	 */
	public void setTpList(List<TProductsInfo> tpList) {
		this.tpList = tpList;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}
}
