/*
 * Returns the outcome of a call: a numeric code, a message, and whichever payload lists the call
 * produced. Each payload covers a different kind of data, such as strings, cars, contacts, banks,
 * top categories, SKU lists, a category map or a product page. Payloads are set independently, and
 * any that are not set stay null, so readers must null-check the one they expect. The getters
 * return the stored references themselves, so changes made through them alter this Result.
 */
package com.ixdarel.mall.old.data.result;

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

public class Result {
	/* 结果编号 */
	private int paramInt;
	/* 描述 */
	private String paramString;
	/* 返回其他信息 */
	private List<String> ls;
	/**
	 * Each payload below is independent, and a Result may carry any mix of them.
	 */
	private List<Autocar> listAuto;
	private List<Linkman> listLink;
	private List<BankData> banks;
	private List<TTopCategory> TcateList;
	private List<WuxianjiSkuItemVOList> lw;
	/*
	 * hashmap集合包含一级分类 和二级分类的集合
	 */
	private Map<String, ArrayList<TCategory>> ml;
	/*
	 * 列表分类商品分页数据
	 */
	private List<TProductsInfo> tpList;

	public List<String> getLs() {
		return ls;
	}

	public void setLs(List<String> ls) {
		this.ls = ls;
	}

	/**
	 * Leaves the code at 0 and the message and every payload null.
	 */
	public Result() {

	}
	
	/**
	 * Sets only the code and message, leaving every payload list null until its setter is called.
	 */
	public Result(int paramInt, String paramString) {
		super();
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

	public void setTcateList(List<TTopCategory> tcateList) {
		TcateList = tcateList;
	}

	public Map<String, ArrayList<TCategory>> getMl() {
		return ml;
	}

	/**
	 * The map is stored as given, keyed by String with an ArrayList of TCategory per key. Nothing
	 * here checks which keys are present.
	 */
	public void setMl(Map<String, ArrayList<TCategory>> ml) {
		this.ml = ml;
	}

	public List<TProductsInfo> getTpList() {
		return tpList;
	}

	/**
	 * Holds one page of the product list. The paging bounds are set by the caller, not kept here.
	 */
	public void setTpList(List<TProductsInfo> tpList) {
		this.tpList = tpList;
	}

	public List<WuxianjiSkuItemVOList> getLw() {
		return lw;
	}

	public void setLw(List<WuxianjiSkuItemVOList> lw) {
		this.lw = lw;
	}
}
