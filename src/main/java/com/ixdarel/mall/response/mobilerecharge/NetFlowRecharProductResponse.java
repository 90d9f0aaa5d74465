/*
 * Groups the flow recharge products by carrier, one list per carrier. Fastjson fills each list
 * from a JSON key written as a Chinese carrier label rather than from the Java field name. This
 * class extends NetAbstractResponse, whereas the Java-prefixed responses extend
 * JavaAbstractResponse.
 */
package com.ixdarel.mall.response.mobilerecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.FlowRechargeProduct;
import com.ixdarel.mall.response.NetAbstractResponse;

import java.util.List;

/**
 * 流量充值可用的产品返回
 */
public class NetFlowRecharProductResponse  extends NetAbstractResponse{

	private static final long serialVersionUID = 1L;

	/**
	 * The key must match the server's label character for character; a carrier missing from the
	 * payload leaves its list null.
	 */
	@JSONField(name="联通")
	private List<FlowRechargeProduct> UCProducts; // 联通
	@JSONField(name="北京联通")
	private List<FlowRechargeProduct> BJUCproducts; // 北京联通
	@JSONField(name="移动")
	private List<FlowRechargeProduct> MProducts; // 移动
	@JSONField(name="电信")
	private List<FlowRechargeProduct> TCProducts; // 电信
	@JSONField(name="广东移动")
	private List<FlowRechargeProduct> GDMProducts; // 广东移动

	public List<FlowRechargeProduct> getUCProducts() {
		return UCProducts;
	}

	/**
	 * Each setter stores the list by reference, so later changes to the caller's list show up in
	 * this response too.
	 */
	public void setUCProducts(List<FlowRechargeProduct> uCProducts) {
		UCProducts = uCProducts;
	}

	public List<FlowRechargeProduct> getBJUCproducts() {
		return BJUCproducts;
	}

	public void setBJUCproducts(List<FlowRechargeProduct> bJUCproducts) {
		BJUCproducts = bJUCproducts;
	}

	public List<FlowRechargeProduct> getMProducts() {
		return MProducts;
	}

	public void setMProducts(List<FlowRechargeProduct> mProducts) {
		MProducts = mProducts;
	}

	public List<FlowRechargeProduct> getTCProducts() {
		return TCProducts;
	}

	public void setTCProducts(List<FlowRechargeProduct> tCProducts) {
		TCProducts = tCProducts;
	}

	public List<FlowRechargeProduct> getGDMProducts() {
		return GDMProducts;
	}

	public void setGDMProducts(List<FlowRechargeProduct> gDMProducts) {
		GDMProducts = gDMProducts;
	}

}
