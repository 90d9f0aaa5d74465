/*
 * Turns a raw response body into the model object for its action: getResponse sends each
 * Api.Action to one parser, and the detail, category, list and search variants share parsers. Most
 * parsers read a wrapper object whose status fields fill BaseResult and whose Value1 field holds a
 * second, string-encoded JSON document, which replaceDiagonal unescapes before it is parsed again.
 * Order submission reads a top-level array, and one detail action is read with fastjson. Parsers
 * return null for a null or empty body or on a JSON error, which RequestTask treats as a failed
 * parse and does not cache.
 */
package com.ixdarel.mall.jd.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.jd.model.BaseResult;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.model.ProductDetailResult;
import com.ixdarel.mall.jd.model.ProductListResult;
import com.ixdarel.mall.model.ProductModels;
import com.ixdarel.mall.order.model.SubmitResultGroup;
import com.ixdarel.mall.order.model.SubmitResultItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ResponseFactory {
	
	private final static String TAG = "ResponseFactory";

	private ResponseFactory() {
	}
	/**
	 * 根据接口类型，解析返回字符串
	 * 
	 * @param action
	 *            接口类型枚举
	 * @param responseBody
	 *            返回的字符串
	 * 
	 * @return 返回的对象，具体返回什么类型对象由Action枚举类中定义
	 */
	public static Object getResponse(Api.Action action, String responseBody) {
		Object result = null;
		// The result type follows the action: ProductDetailResult, CategoryResult,
		// ProductListResult, ProductModels or List<SubmitResultGroup>.
		switch (action) {
		case PRODUCT_DETAIL:
			result = parseProductDetail(responseBody);
			break;
		case PRODUCT_CATEGORY:
			result = parseCategory(responseBody);
			break;
		case PRODUCT_LIST:
			result = parseProductList(responseBody);
			break;
		case PRODUCT_SEARCH:
			result = parseProductList(responseBody);
			break;
			
		case PRODUCT_DETAIL_DANGDANG:
			result = parseProductDetail(responseBody);
			break;
		case PRODUCT_CATEGORY_DANGDANG:
			result = parseCategory(responseBody);
			break;
		case PRODUCT_LIST_DANGDANG:
			result = parseProductList(responseBody);
			break;
		case PRODUCT_SEARCH_DANGDANG:
			result = parseProductList(responseBody);
			break;
			
		case PRODUCT_DETAIL_ETPF:
			result = parseProductDetail(responseBody);
			break;
		case PRODUCT_CATEGORY_ETPF:
			result = parseCategory(responseBody);
			break;
		case PRODUCT_LIST_ETPF:
			result = parseProductList(responseBody);
			break;
		case PRODUCT_SEARCH_ETPF:
			result = parseProductList(responseBody);
			break;
			
		case PRODUCT_DETAIL_IXDAREL:
			result = parseProductDetailIxdarel(responseBody);
			break;
			
		case ORDER_SUBMIT:
			result = parseOrderSubmit(responseBody);
			break;
		// Actions with no parser yield null, and RequestTask still reports a 200 with that null as
		// a success.
		default:
			result = null;
			break;
		}
		return result;
	}
	
	/**
	 * Uses fastjson: it needs success to be true and a models object, which is bound to
	 * ProductModels; any exception, not only a JSON error, gives null.
	 */
	private static ProductModels parseProductDetailIxdarel(String responseBody) {
		ProductModels result = null;
		if (responseBody != null && !responseBody.isEmpty()) {
			try {
				JSONObject jo = JSON.parseObject(responseBody);
				// getBooleanValue yields false when success is missing, so such a body gives null.
				if(jo != null && jo.getBooleanValue("success") && jo.containsKey("models")) {
					JSONObject models = jo.getJSONObject("models");
					result = JSON.toJavaObject(models, ProductModels.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "Get Ixdarel product detail responseBody is null, parseProductDetailIxdarel return null!");
		}
		return result;
	}

	/**
	 * Expects a top-level array of groups, each with GroupId, TotalAmount and Items; the getters
	 * throw on any missing field, which turns the whole list into null rather than skipping that
	 * group.
	 */
	private static List<SubmitResultGroup> parseOrderSubmit(String responseBody) {
		List<SubmitResultGroup> result = null;
		if (responseBody != null && !responseBody.isEmpty()) {
			try {
				JSONArray ja = new JSONArray(responseBody);
				// An empty array leaves result null rather than an empty list.
				if (ja != null && ja.length() > 0) {
					result = new ArrayList<SubmitResultGroup>();
					SubmitResultGroup group;
					org.json.JSONObject jg;
					for(int i = 0; i < ja.length(); i++) {
						group = new SubmitResultGroup();
						jg = ja.getJSONObject(i);
						group.setGroupId(jg.getString("GroupId"));
						group.setTotalAmount(jg.getDouble("TotalAmount"));
						JSONArray ja2 = jg.getJSONArray("Items");
						// A group whose Items array is empty gets no setItems call.
						if(ja2 != null && ja2.length() > 0) {
							List<SubmitResultItem> items = new ArrayList<SubmitResultItem>();
							SubmitResultItem item;
							org.json.JSONObject jo;
							for(int j = 0; j < ja2.length(); j++) {
								jo = ja2.getJSONObject(j);
								item = new SubmitResultItem();
								item.setOrderId(jo.getString("OrderId"));
								item.setPrice(jo.getDouble("Price"));
								item.setItemName(jo.getString("ItemName"));
								item.setQty(jo.getInt("Qty"));
								item.setAmount(jo.getDouble("Amount"));
								item.setStoreName(jo.getString("StoreName"));
								item.setStoreId(jo.getString("StoreId"));
								items.add(item);
							}
							group.setItems(items);
						}
						result.add(group);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			Log.i(TAG, "OrderSubmit responseBody is null, parseOrderSubmit return null!");
		}
		return result;
	}

	/**
	 * Value1 holds an object string with TotalCount and Products; for example
	 * {\"TotalCount\":2,\"Products\":[...]} is unescaped to {"TotalCount":2,"Products":[...]},
	 * which gives totalCount 2 and up to two Product entries.
	 */
	private static ProductListResult parseProductList(String responseBody) {
		ProductListResult result = null;
		if (responseBody != null && !responseBody.isEmpty()) {
			try {
				// Created before parsing so that the catch can drop a half-filled object by
				// setting it to null.
				result = new ProductListResult();
				org.json.JSONObject jo = new org.json.JSONObject(responseBody);
				// Throws when ExecuteState or BusinessState is missing, which fails the whole
				// parse.
				parseBaseresult(result, jo);
				// optString gives an empty string when Value1 is absent, so such a wrapper returns
				// a result with only the status fields set.
				String responseValue = jo.optString("Value1");
				if (responseValue != null && !responseValue.isEmpty()) {
					responseValue = replaceDiagonal(responseValue);
					org.json.JSONObject jo2 = new org.json.JSONObject(responseValue);
					result.setTotalCount(jo2.optLong("TotalCount"));
					// A missing TotalCount reads as 0; a missing or empty Products leaves the
					// product list unset.
					JSONArray ja = jo2.optJSONArray("Products");
					if (ja != null && ja.length() > 0) {
						List<Product> productList = new ArrayList<Product>();
						int l = ja.length();
						for (int i = 0; i < l; i++) {
							// Reuses jo for each element; entries that are not objects are
							// skipped, so the list can be shorter than TotalCount.
							jo = ja.optJSONObject(i);
							if (jo != null) {
								Product product = parseProduct(jo);
								productList.add(product);
							}
						}
						result.setProductList(productList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			Log.i(TAG, "Get ProductList responseBody is null, parseProductList return null!");
		}
		return result;
	}

	/**
	 * Same wrapper as the list parser, but Value1 is a JSON array of category objects; each field
	 * is read with opt methods, so missing ones become empty strings or 0.
	 */
	private static CategoryResult parseCategory(String responseBody) {
		CategoryResult result = null;
		if (responseBody != null && !responseBody.isEmpty()) {
			try {
				result = new CategoryResult();
				org.json.JSONObject jo = new org.json.JSONObject(responseBody);
				parseBaseresult(result, jo);
				String responseValue = jo.optString("Value1");
				if (responseValue != null && !responseValue.isEmpty()) {
					responseValue = replaceDiagonal(responseValue);
					// A Value1 that is an object rather than an array throws here and the result
					// becomes null.
					JSONArray ja = new JSONArray(responseValue);
					if (ja != null && ja.length() > 0) {
						List<Category> categories = new ArrayList<Category>();
						int l = ja.length();
						for (int i = 0; i < l; i++) {
							jo = ja.optJSONObject(i);
							if (jo != null) {
								Category category = new Category();
								category.setIndex(jo.optLong("Index"));
								category.setShopId(jo.optString("ShopId"));
								category.setParentId(jo.optString("ParentId"));
								category.setId(jo.optString("Id"));
								category.setName(jo.optString("Name"));
								category.setImgUrl(jo.optString("ImgUrl"));
								category.setLinkUrl(jo.optString("LinkUrl"));
								category.setLevel(jo.optInt("Level"));
								category.setStoreId(jo.optString("StoreId"));
								category.setPath(jo.optString("Path"));
								category.setIcon(jo.optString("Icon"));
								category.setChildNames(jo.optString("ChildNames"));
								category.setChilds(jo.optString("Childs"));
								categories.add(category);
							}
						}
						result.setCategories(categories);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			Log.i(TAG, "Get Category responseBody is null, parseCategory return null!");
		}
		return result;
	}

	/**
	 * Here Value1 is a single product object, which is passed straight to parseProduct.
	 */
	private static ProductDetailResult parseProductDetail(String responseBody) {
		ProductDetailResult result = null;
		if (responseBody != null && !responseBody.isEmpty()) {
			try {
				result = new ProductDetailResult();
				org.json.JSONObject jo = new org.json.JSONObject(responseBody);
				parseBaseresult(result, jo);
				String responseValue = jo.optString("Value1");
				if(responseValue != null && !responseValue.isEmpty()) {
					responseValue = replaceDiagonal(responseValue);
					org.json.JSONObject jo2 = new org.json.JSONObject(responseValue);
					if(jo2 != null) {
						Product product = parseProduct(jo2);
						result.setProduct(product);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			Log.i(TAG, "Get ProductDetail responseBody is null, parseProductDetail return null!");
		}
		return result;
	}

	/**
	 * Takes Object so that one helper serves all three wrapper results; each must be a BaseResult,
	 * or the cast throws ClassCastException, which the JSONException handlers do not catch.
	 */
	private static void parseBaseresult(Object result, org.json.JSONObject jo) throws JSONException {
		BaseResult baseResult = (BaseResult) result;
		baseResult.setExecuteState(jo.getBoolean("ExecuteState"));
		baseResult.setBusinessState(jo.getBoolean("BusinessState"));
		// ErrorType defaults to -1 when absent, while the message fields default to empty strings.
		baseResult.setErrorType(jo.optInt("ErrorType", -1));
		baseResult.setErrorMessage(jo.optString("ErrorMessage"));
		baseResult.setDisplayMessage(jo.optString("DisplayMessage"));
	}

	/**
	 * Every field is optional: missing strings become empty, missing longs become 0, and missing
	 * prices become NaN from optDouble rather than 0.
	 */
	private static Product parseProduct(org.json.JSONObject jo) {
		Product product = new Product();
		product.setIndex(jo.optLong("Index"));
		product.setShopId(jo.optString("ShopId"));
		product.setCategoryId(jo.optString("CategoryId"));
		product.setId(jo.optString("Id"));
		product.setName(jo.optString("Name"));
		product.setTitle(jo.optString("Title"));
		product.setTag(jo.optString("Tag"));
		product.setLinkUrl(jo.optString("LinkUrl"));
		product.setImgUrl(jo.optString("ImgUrl"));
		product.setBigImgUrls(jo.optString("BigImgUrls"));
		product.setSmallImgUrls(jo.optString("SmallImgUrls"));
		product.setMarketPrice(jo.optDouble("MarketPrice"));
		product.setOriginPrice(jo.optDouble("OriginPrice"));
		product.setSalePrice(jo.optDouble("SalePrice"));
		product.setStoreQty(jo.optLong("StoreQty"));
		product.setSkuData(jo.optString("SkuData"));
		product.setSkuText(jo.optString("SkuText"));
		product.setDetail(jo.optString("Detail"));
		product.setVenderId(jo.optString("VenderId"));
		product.setVenderEvaluate(jo.optString("VenderEvaluate"));
		product.setVenderInfo(jo.optString("VenderInfo"));
		product.setVenderUrl(jo.optString("VenderUrl"));
		product.setPromotion(jo.optString("Promotion"));
		product.setIntegral(jo.optString("Integral"));
		product.setShippingInfo(jo.optString("ShippingInfo"));
		product.setShippingData(jo.optString("ShippingData"));
		product.setSearchKeyWord(jo.optString("SearchKeyWord"));
		return product;
	}

	/**
	 * Value1 arrives as a string whose nested quotes are still escaped; turning each
	 * backslash-quote into a plain quote lets it parse, so {\"Id\":\"7\"} becomes {"Id":"7"}.
	 * Other escapes are left alone, and a null input is returned unchanged.
	 */
	private static String replaceDiagonal(String responseValue) {
		if(responseValue == null) {
			responseValue = null;
		} else if (responseValue.contains("\\\"")){
			// literal replacement of backslash-quote with quote
			responseValue = responseValue.replace("\\\"", "\"");
		}
		return responseValue;
	}
}
