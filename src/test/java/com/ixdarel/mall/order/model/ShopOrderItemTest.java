/*
 * Builds an order with ShopOrderItem.toJson and reads the JSON back with fastjson. A remark with
 * quotes, a backslash and a newline must come back unchanged, and fields that were never set must
 * appear as keys holding null.
 */
package com.ixdarel.mall.order.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The order's JSON as ShopOrderItem.toJson builds it, read as the stand-in server reads a submitted order. */
public class ShopOrderItemTest {

	@Test
	public void theRemarkArrivesIntactAndUnsetFieldsAreNull() {
		String remark = "放在\"门卫\"处\\东门\n谢谢";
		OrderExtend extend = new OrderExtend();
		extend.setOrderRemark(remark);
		ShopOrderItem item = new ShopOrderItem();
		item.setOrderExtend(extend);
		item.setOrderCommon(new OrderCommon());
		JSONObject json = JSON.parseObject(item.toJson());
		assertEquals(remark, json.getJSONObject("OrderExtend").getString("OrderRemark"));
		// get returns null both for a missing key and for a key holding null, so containsKey is
		// checked first.
		assertTrue(json.getJSONObject("OrderExtend").containsKey("ShipName"));
		assertNull(json.getJSONObject("OrderExtend").get("ShipName"));
		assertNull(json.getJSONObject("OrderCommon").get("MemberName"));
	}
}
