/*
 * Fetches one product's details by id through BaseApi's HTTP client and decodes the response's
 * Data text into a productDetailInfo with Gson.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.data.product.productDetailInfo;
import com.ixdarel.mall.http.StateFalseUICallback;
import com.ixdarel.mall.old.http.RequestParams;
import com.google.gson.Gson;

import org.json.JSONException;

public class ApiProduct extends BaseApi {

	/** 商品详情 */
	private static final String ProductDetail = API_PATH + "/api/Product/Detail";

	private static ApiProduct sApiProduct;

	public static ApiProduct instance() {
		if (sApiProduct == null) {
			sApiProduct = new ApiProduct();
		}
		return sApiProduct;
	}

	public void getProductDetail(String productId, final StateFalseUICallback<productDetailInfo> callBack) {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		getHttpClient().get(ProductDetail, params, new ResponseStateFilterhandler(false) {
			// DataReady stays empty because DataArrayReady delivers the decoded result. callBack
			// must be non-null, since every handler calls it without a check.
			@Override
			public void DataReady(String responseMsg) {
			}

			@Override
			public void DataArrayReady(String data) throws JSONException {
				// If the Data text does not match productDetailInfo, Gson throws
				// JsonSyntaxException, which is not a JSONException.
				callBack.onCompleted(new Gson().fromJson(data, productDetailInfo.class));
			}

			@Override
			public void JSONerror(JSONException e) {
				callBack.JSONError(e);
			}

			@Override
			public void StateFalse(String msg) {
				callBack.StateFalse(msg);
			}

			@Override
			public void responseFailure(Throwable error) {
				callBack.onFailed(error);
			}
		});
	}
}
