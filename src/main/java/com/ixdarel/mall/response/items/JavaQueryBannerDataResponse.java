/*
 * Wraps the ProductListShowVo entries returned for the navigation list; items is stored and
 * returned by reference and is null until set or deserialized.
 */
package com.ixdarel.mall.response.items;

import com.ixdarel.mall.domain.ProductListShowVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * @description ：导航列表Response
 */
public class JavaQueryBannerDataResponse  extends JavaAbstractResponse{

	private static final long serialVersionUID = 1L;
	private List<ProductListShowVo> items;

	public List<ProductListShowVo> getItems() {
		return items;
	}

	public void setItems(List<ProductListShowVo> items) {
		this.items = items;
	}


}
