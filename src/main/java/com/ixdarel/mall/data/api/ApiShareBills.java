/*
 * Loads the province, city and unit lists used for bill sharing. Each public method builds a query
 * map, fetches the response text through NetWorkUtil and passes it to a private parser. Every
 * parser reads the response's Data field as text and parses that text again as a JSON object
 * before reading its inner list. Parse failures are logged and surfaced as JSONException; Gson's
 * JsonSyntaxException is converted so that callers catch a single type.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.ShareBillsCityData;
import com.ixdarel.mall.data.ShareBillsUnitListData;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiShareBills extends BaseApi {

	private static final String TAG = "ApiShareBills";
	private static final String GetShareBillProvince =API_PATH+ "/api/ShareBills/ProvinceList";
	private static final String GetShareBillCity =API_PATH+ "/api/ShareBills/CityList";
	private static final String GetShareBillUnitList =API_PATH+ "/api/ShareBills/UnitList";

	private static ApiShareBills sApiShareBills = null;

	private ApiShareBills() {
	}

	public static ApiShareBills instance() {
		if(sApiShareBills==null){
			sApiShareBills=new ApiShareBills();
		}
		return sApiShareBills;
	}

	/**
	 * Sends an empty parameter map.
	 */
	public List<AreaInfo> GetShareBillProvince() throws Exception {
		HashMap<String,String> rp =new HashMap<String, String>();
		String resultdata = NetWorkUtil.getDataFromUri(GetShareBillProvince, rp, "utf-8");
		return ShareBillsProvinceJsonToData(resultdata);
	}

	public List<ShareBillsCityData> getShareBillCity(String biztype,String province) throws Exception {
		HashMap<String,String> rp =new HashMap<String, String>();
		rp.put("biztype", biztype);
		rp.put("province", province);
		String resultdata = NetWorkUtil.getDataFromUri(GetShareBillCity, rp, "utf-8");
		return ShareBillsCityJsonToData(resultdata);
	}

	/**
	 * All four filters go out as plain query values. A null argument is put into the map as is,
	 * and how it is sent depends on NetWorkUtil.
	 */
	public List<ShareBillsUnitListData> getShareBillUnitList(String plat,String biztype,String province,String citycode) throws Exception {
		HashMap<String,String> rp =new HashMap<String, String>();
		rp.put("plat", plat);
		rp.put("biztype", biztype);
		rp.put("province", province);
		rp.put("citycode", citycode);
		String resultdata = NetWorkUtil.getDataFromUri(GetShareBillUnitList, rp, "utf-8");
		return ShareBillsUnitListJsonToData(resultdata);
	}

	/**
	 * Reads Data.AvalibleUnits and copies each entry's Code, InputItems, InputParaCount and Name
	 * as strings. A missing key in any entry aborts the whole list with a JSONException.
	 */
	private List<ShareBillsUnitListData> ShareBillsUnitListJsonToData(String resultdata) throws JSONException {
		Gson gsontool=new Gson();
		List<ShareBillsUnitListData> list=new ArrayList<ShareBillsUnitListData>();
		try {
			JSONObject stateInfo = new JSONObject(resultdata);
			// Data is read as text and parsed a second time, so its contents must themselves form
			// a JSON object.
			String data=stateInfo.getString("Data");

			JSONObject stateInfoItem = new JSONObject(data);



			JSONArray aheterogeneous=new JSONArray(stateInfoItem.getString("AvalibleUnits"));
			for (int i =0;i < aheterogeneous.length();i++) {
				ShareBillsUnitListData info = new ShareBillsUnitListData();
				JSONObject item=aheterogeneous.getJSONObject(i);
				info.setCode(item.getString("Code"));
				info.setInputItems(item.getString("InputItems"));
				info.setInputParaCount(item.getString("InputParaCount"));
				info.setName(item.getString("Name"));
				list.add(info);
			}

		return list;

		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		} catch(JsonSyntaxException e){
			LogUtil.d(TAG, e.toString());
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Maps each entry of Data.Provinces to an AreaInfo, using ProvinceCode as the area id and
	 * ProvinceName as the name. An empty array gives an empty list.
	 */
	private List<AreaInfo> ShareBillsProvinceJsonToData(String resultdata) throws Exception {
		List<AreaInfo> list=new ArrayList<AreaInfo>();
		JSONObject jb=null;
		JSONArray array=null;
		try {
			String data=new JSONObject(resultdata).getString("Data");
			jb = new JSONObject(data);
			array = jb.getJSONArray("Provinces");
			for(int i=0;i<array.length();i++){
				AreaInfo info=new AreaInfo();
				JSONObject item=array.getJSONObject(i);
				info.setAreaid(item.getString("ProvinceCode"));
				info.setAreaName(item.getString("ProvinceName"));
				list.add(info);
			}		
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		}

		return list;
	}
	/**
	 * Decodes Data.Cities into a list of ShareBillsCityData with a single Gson call; the field
	 * mapping of each entry is left to Gson.
	 */
	private List<ShareBillsCityData> ShareBillsCityJsonToData(String resultdata) throws JSONException {
		Gson gsontool=new Gson();
		List<ShareBillsCityData> list = new ArrayList<ShareBillsCityData>();
		try {
			String data=new JSONObject(resultdata).getString("Data");
			JSONObject cityData = new JSONObject(data);
			list = gsontool.fromJson(cityData.getString("Cities"),new TypeToken<List<ShareBillsCityData>>() {}.getType());
			return list;

		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		} catch(JsonSyntaxException e){
			LogUtil.d(TAG, e.toString());
			throw new JSONException(e.getMessage());
		}
	}
}
