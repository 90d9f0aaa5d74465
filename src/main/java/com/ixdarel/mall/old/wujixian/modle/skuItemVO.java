/*
 * Models one SKU, with string prices and stock and the spec values that make it up. The two
 * helpers check whether given value ids all belong to the SKU and build a readable label from the
 * value names. There are no setters, so the fields are filled reflectively, for example by Gson.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 一个 SKU：库存、价格(单位分)及它对应的规格值，由规格选择页返回给商品详情。
 */
public class skuItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String skuId;
	private String storeQuantity;
	private String salePrice;
	private String marketPrice;
	private List<SpecifyAssociation> specifyAssociationList;

	/** SKU 与一个规格值的对应 */
	public static class SpecifyAssociation implements Serializable {
		private static final long serialVersionUID = 1L;
		private String specifyValueId;
		private String value;
	}

	/**
	 * 是否包含给出的全部规格值 id(不要求覆盖该 SKU 的全部规格)。
	 */
	public boolean containAllSpecid(List<String> specValueIds) {
		// Each requested id must match some association. An empty id list returns true, and a null
		// association list fails any non-empty request.
		for (String sid : specValueIds) {
			boolean found = false;
			if (specifyAssociationList != null) {
				for (SpecifyAssociation a : specifyAssociationList) {
					// A null requested id never matches.
					if (sid != null && sid.equals(a.specifyValueId)) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 规格值名用空格连接，如 "红色 XL"。
	 */
	public String getSpecifyAssociationStr() {
		StringBuilder sb = new StringBuilder();
		if (specifyAssociationList != null) {
			for (SpecifyAssociation a : specifyAssociationList) {
				// The separator goes only between names, so a single value gives just its name.
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(a.value);
			}
		}
		return sb.toString();
	}

	public String getSkuId() {
		return skuId;
	}

	public String getStoreQuantity() {
		return storeQuantity;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}
}
