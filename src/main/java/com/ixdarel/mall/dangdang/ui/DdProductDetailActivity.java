/*
 * Plugs Dangdang into the product detail screen by overriding its hooks: the store, the detail
 * request, the action tag for the detail response, and the SKU chooser fragment and how it
 * receives the product.
 */
package com.ixdarel.mall.dangdang.ui;

import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.jd.ui.ProductDetailActivity;
import com.ixdarel.mall.order.Store;

/**
 * 当当商品详情页面（"ProductId"）：京东详情页面换成当当的店铺、详情接口和 DdSkuChooseFragment
 */
public class DdProductDetailActivity extends ProductDetailActivity {

	@Override
	protected Store store() {
		return Store.DANGDANG;
	}

	@Override
	protected void requestDetail(String productId) {
		Api.getProductDetailDd(this, this, productId);
	}

	@Override
	protected Api.Action detailAction() {
		return Api.Action.PRODUCT_DETAIL_DANGDANG;
	}

	@Override
	protected BaseFragment newSkuChooseFragment() {
		return new DdSkuChooseFragment();
	}

	/**
	 * The cast holds only because newSkuChooseFragment returns a DdSkuChooseFragment, so these two
	 * overrides must change together.
	 */
	@Override
	protected void updateSkuChooseProduct(BaseFragment fragment) {
		((DdSkuChooseFragment) fragment).updateProduct(product);
	}
}
