/*
 * Single shared client for the delivery-address and location endpoints of the server. The five
 * address calls run asynchronously: each sends a GET through the base class's HTTP client, and its
 * ResponseStateFilterhandler routes every outcome to the matching StateUICallback method. Address
 * lists are mapped to AddressInfo by addressListDataToJson. The province, city, area and bank-city
 * lookups instead call NetWorkUtil.getDataFromUri and return the parsed lists directly, passing
 * any failure on to the caller as an exception.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.data.api.BaseApi;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.data.AreaBankInfo;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.old.http.RequestParams;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiAddress extends BaseApi {
	private static final String TAG = "ApiAddress";
	private static ApiAddress sApiAddress;
	/**
	 * Every endpoint is built on API_PATH from BaseApi; the first five are address calls, the last
	 * four are location calls.
	 */
	private static final String GetDefDeliv = API_PATH + "/api/Account/GetDefDeliv";
	private static final String GetDeliv = API_PATH + "/api/Account/GetDeliv";
	private static final String AddDeliv = API_PATH + "/api/Account/AddDeliv";
	private static final String UpdateDeliv = API_PATH + "/api/Account/UpdateDeliv";
	private static final String RemoveDeliv = API_PATH + "/api/Account/RemoveDeliv";
	
	private static final String GetProvince = API_PATH + "/api/Location/GetProvince";
	private static final String GetCity = API_PATH + "/api/Location/GetCityByPro";
	private static final String GetBankCity = API_PATH + "/api/Bank/GetCity";
	private static final String GetArea = API_PATH + "/api/Location/GetArea";
	
	private ApiAddress() {

	}
	
	/**
	 * Created on first use; every caller shares this one instance.
	 */
	public static ApiAddress instance() {
		if (sApiAddress == null) {
			sApiAddress = new ApiAddress();
		}
		return sApiAddress;
	}
	
	
	/**
	 * Builds one AddressInfo per element from its upper-case keys. optString gives "" and optInt
	 * gives 0 for a missing key, so absent fields never fail. Only an element that is not a JSON
	 * object throws; the JSONException is logged and rethrown. An empty array yields an empty
	 * list.
	 */
	private ArrayList<AddressInfo> addressListDataToJson(JSONArray array)
			throws JSONException {
		ArrayList<AddressInfo> list = new ArrayList<AddressInfo>();
		try {
			for (int s = 0; s < array.length(); s++) {
				AddressInfo info = new AddressInfo();
				JSONObject item = array.getJSONObject(s);
				info.setAddress(item.optString("ADDRESS"));
				info.setMobile(item.optString("MOBILE"));
				info.setCountry(item.optString("COUNTRY"));
				info.setTel(item.optString("TEL"));
				info.setGmtmodify(item.optString("GMT_MODIFY"));
				info.setProvince(item.optString("PROVINCE"));
				info.setDefaultd(item.optInt("DEFAULTD"));
				info.setMemberid(item.optString("MEMBER_ID"));
				info.setLocationpath(item.optString("LOCATION_PATH"));
				info.setTruename(item.optString("TRUE_NAME"));
				info.setCity(item.optString("CITY"));
				info.setDistrict(item.optString("DISTRICT"));
				info.setZipcode(item.optString("ZIPCODE"));
				info.setDelivid(item.optString("DELIV_ID"));
				
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		}
	}
	
	/**
	 * Success is reported only through DataArrayReady, whose array text is parsed into AddressInfo
	 * objects. DataReady does nothing, so a reply delivered through it calls no completion.
	 */
	public void getDefaultAddress(String memberId,final StateUICallback<ArrayList<AddressInfo>> callBack){
		LogUtil.d(TAG, "getDefaultAddress=====");
		RequestParams rp = new RequestParams();
		rp.put("memberId",memberId);
		getHttpClient().get(GetDefDeliv, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
					}

					@Override
					public void JSONerror(JSONException e) {
						// Every callback method checks callBack for null, so passing null sends
						// the request and drops every outcome.
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String array)
							throws JSONException {
						if (callBack != null) {
							// A parse failure here leaves DataArrayReady as a JSONException, which
							// this method declares, and onCompleted is then not called.
							callBack.onCompleted(addressListDataToJson(new JSONArray(array)));
						}
					}
				});
	}
	
	
	/**
	 * Same flow as getDefaultAddress, against the full delivery-address list endpoint.
	 */
	public void getAddressList(String memberId,final StateUICallback<ArrayList<AddressInfo>> callBack){
		LogUtil.d(TAG, "getAddressList=====");
		RequestParams rp = new RequestParams();
		rp.put("memberId",memberId);
		getHttpClient().get(GetDeliv, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String array)
							throws JSONException {
						if (callBack != null) {
							callBack.onCompleted(addressListDataToJson(new JSONArray(array)));
						}
					}
				});
	}
	
	
	/**
	 * Sends the caller's prepared data string as one "data" query parameter. Success is the raw
	 * reply string passed to onCompleted from DataReady; array replies are ignored.
	 */
	public void AddDeliv(String data,final StateUICallback<String> callBack){
		LogUtil.d(TAG, "AddDeliv=====");
		// Logs the whole payload at debug level.
		LogUtil.d(TAG, "data=====" + data);
		RequestParams rp = new RequestParams();
		rp.put("data",data);
		getHttpClient().get(AddDeliv, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
						if (callBack != null) {
							callBack.onCompleted(jsonData);
						}
					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String array) {
					}
				});
	}
	
	
	/**
	 * Same request and callback shape as AddDeliv, against the update endpoint.
	 */
	public void UpdateDeliv(String data,final StateUICallback<String> callBack){
		LogUtil.d(TAG, "UpdateDeliv=====");
		LogUtil.d(TAG, "data=====" + data);
		RequestParams rp = new RequestParams();
		rp.put("data",data);
		getHttpClient().get(UpdateDeliv, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
						if (callBack != null) {
							callBack.onCompleted(jsonData);
						}
					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String array) {
					}
				});
	}
	
	
	/**
	 * Identifies the address to remove by memberId and delivId. Success is the raw reply string
	 * passed on from DataReady.
	 */
	public void RemoveDeliv(String memberId,String delivId,final StateUICallback<String> callBack){
		LogUtil.d(TAG, "RemoveDeliv=====");
		RequestParams rp = new RequestParams();
		rp.put("memberId",memberId);
		rp.put("delivId",delivId);
		getHttpClient().get(RemoveDeliv, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
						if (callBack != null) {
							callBack.onCompleted(jsonData);
						}
					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String array) {
					}
				});
	}
	
	
	/**
	 * No parameters are sent; the reply is parsed by AreaDataToJson.
	 */
	public List<AreaInfo> GetProvince() throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		String resultdata = NetWorkUtil.getDataFromUri(GetProvince, rp,
				"utf-8");
		return AreaDataToJson(resultdata);
	}

	/**
	 * Sends the province name as "province"; the reply is parsed like the province list.
	 */
	public List<AreaInfo> getCity(String provincename) throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("province", provincename);
		String resultdata = NetWorkUtil
				.getDataFromUri(GetCity, rp, "utf-8");
		return AreaDataToJson(resultdata);
	}
	
	/**
	 * Needs both the province and the city name, sent as "province" and "city".
	 */
	public List<AreaInfo> getArea(String provincename,String cityname) throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("province", provincename);
		rp.put("city", cityname);
		String resultdata = NetWorkUtil.getDataFromUri(GetArea, rp, "utf-8");
		return AreaDataToJson(resultdata);
	}

	/**
	 * Expects an object whose "Data" array holds items with LOCATION_ID and NAME. Unlike
	 * addressListDataToJson it uses getString, so a missing key throws a JSONException; it is
	 * logged and rethrown. An empty array gives an empty list.
	 */
	private List<AreaInfo> AreaDataToJson(String resultdata) throws Exception {
		List<AreaInfo> list = new ArrayList<AreaInfo>();
		try {
			JSONObject json = new JSONObject(resultdata);
			JSONArray jsonarray = json.getJSONArray("Data");
			for (int s = 0; s < jsonarray.length(); s++) {
				AreaInfo info = new AreaInfo();
				JSONObject item = jsonarray.getJSONObject(s);
				info.setAreaid(item.getString("LOCATION_ID"));
				info.setAreaName(item.getString("NAME"));
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		}
	}
	
	
	
	
	/**
	 * Sends the province as parameter "p". The reply groups cities by letter code and is parsed by
	 * BanklAreaDataToJson.
	 */
	public List<AreaBankInfo> getBankCityList(String provincename) throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("p", provincename);
		String resultdata = NetWorkUtil.getDataFromUri(GetBankCity, rp,
				"utf-8");
		return BanklAreaDataToJson(resultdata);
	}
	
	/**
	 * "Data" is an object whose keys are letter codes, each mapping to an array of {Code, Name}
	 * items. The keys are collected first and sorted, so the groups come out in alphabetical order
	 * whatever order the JSON holds them in. Each group is then filled from its own array.
	 */
	private List<AreaBankInfo> BanklAreaDataToJson(String resultdata)
			throws JSONException {
		List<AreaBankInfo> list = new ArrayList<AreaBankInfo>();
		try {
			JSONObject json = new JSONObject(resultdata);
			JSONObject json1 = json.getJSONObject("Data");

			final Iterator<String> itor = json1.keys();
			List<String> strs = new ArrayList<String>();
			while (itor.hasNext()) {
				final String str = itor.next();
				strs.add(str);
			}

			// The keys are copied into an array so that Arrays.sort can order them.
			String[] arrayToSort = new String[strs.size()];
			for (int k = 0; k < strs.size(); k++)
				arrayToSort[k] = strs.get(k);
			// Case-insensitive order: keys "b", "A", "C" become "A", "b", "C". Arrays.sort on
			// objects is stable, so keys that differ only in case keep the order in which the
			// iterator returned them.
			Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);

			// Creates one AreaBankInfo per sorted key, holding only its letter code until the next
			// loop fills it.
			for (int m = 0; m < arrayToSort.length; m++) {
				AreaBankInfo info = new AreaBankInfo();
				info.setLettersCode(arrayToSort[m]);
				list.add(info);
			}

			// Looks up each sorted key again. getJSONArray throws if the value of a key is not an
			// array, and the whole result is then lost.
			for (int s = 0; s < list.size(); s++) {
				JSONArray array1 = json1.getJSONArray(list.get(s)
						.getLettersCode());
				List<AreaInfo> alist = new ArrayList<AreaInfo>();
				for (int w = 0; w < array1.length(); w++) {
					JSONObject item = array1.getJSONObject(w);
					AreaInfo ccinfo = new AreaInfo();
					// Bank cities use the keys Code and Name, not LOCATION_ID and NAME as in
					// AreaDataToJson.
					ccinfo.setAreaid(item.getString("Code"));
					ccinfo.setAreaName(item.getString("Name"));
					alist.add(ccinfo);
				}
				list.get(s).setArealist(alist);
			}

			return list;

		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		}
	}
	
	
	
}
