/*
 * Models a phone top-up result as an outer object holding a ResultMap, which carries a group id, a
 * total and a list of Item entries; @JSONField maps the capitalised JSON keys to the lowercase
 * fields.
 */
package com.ixdarel.mall.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 话费充值下单返回（dataMap）
 */
public class MobileRecharResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; callers check it before reading the nested values.
	 */
	private ResultMap resultMap;

	public ResultMap getResultMap() {
		return resultMap;
	}

	public void setResultMap(ResultMap resultMap) {
		this.resultMap = resultMap;
	}

	public static class ResultMap implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * fastjson binds the key "GroupId" to this field; without the annotation it would match by
		 * the lowercase field name instead.
		 */
		@JSONField(name = "GroupId")
		private String groupId;
		/**
		 * The total stays a string, so it must be parsed before use in arithmetic.
		 */
		@JSONField(name = "TotalAmount")
		private String totalAmount;
		/**
		 * Maps the "Items" array to Item objects; it is null if the key is absent.
		 */
		@JSONField(name = "Items")
		private List<Item> items;

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public List<Item> getItems() {
			return items;
		}

		public void setItems(List<Item> items) {
			this.items = items;
		}
	}

	/**
	 * A sibling nested type of ResultMap, not nested inside it, so it can be instantiated on its
	 * own.
	 */
	public static class Item implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Binds the JSON key "ItemName" to this field.
		 */
		@JSONField(name = "ItemName")
		private String itemName;

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}
	}
}
