/*
 * Holds the DanPin query result in the same shape as the navigation response: one items list of
 * ProductListShowVo, stored by reference and null until assigned.
 */
package com.ixdarel.mall.response.items;

import com.ixdarel.mall.domain.ProductListShowVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

public class JavaQueryDanPinResponse extends JavaAbstractResponse{
	private static final long serialVersionUID = 1L;
	private List<ProductListShowVo> items;

	public List<ProductListShowVo> getItems() {
		return items;
	}

	public void setItems(List<ProductListShowVo> items) {
		this.items = items;
	}
	
}
