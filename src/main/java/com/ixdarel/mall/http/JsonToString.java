/*
 * Static parsers that turn server JSON text into model objects and lists. The list parsers return
 * null for null or empty input, iterate a JSON array, and catch any parse error, returning
 * whatever entries were added before the failure. getLoginInfo reads a single object with a nested
 * Data object and logs JSON errors instead of throwing them.
 */
package com.ixdarel.mall.http;

import com.ixdarel.mall.data.home.TCategory;
import com.ixdarel.mall.data.home.TProductsInfo;
import com.ixdarel.mall.data.home.TTopCategory;
import com.ixdarel.mall.data.newver.LoginInfo;
import com.ixdarel.mall.data.usercenter.Autocar;
import com.ixdarel.mall.data.usercenter.Linkman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToString {
	/**
	 * 用户车辆信息
	 */
	public static List<Autocar> getCars(String string){
		List<Autocar> list = new ArrayList<Autocar>();
		// Null or empty input yields null rather than an empty list, so callers must check for
		// null.
		if(string == null || "".equals(string)){
			list = null;
		}else{
			try {
				JSONArray ja = new JSONArray(string);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Autocar car = new Autocar();
					// The opt getters fall back to defaults for missing keys, NaN for optDouble
					// and "" for optString; the get getters below throw instead, ending the loop
					// with the cars parsed so far.
					car.setCAR_TYPE(jo.optDouble("CAR_TYPE"));
					car.setCARFRAME_NUMBER(jo.optString("CARFRAME_NUMBER"));
					car.setENGINE_NUMBER(jo.optString("ENGINE_NUMBER"));
					car.setIS_DEFAULT(jo.getDouble("IS_DEFAULT"));
					car.setMEMBER_ID(jo.getString("MEMBER_ID"));
					car.setMTRA_ID(jo.getString("MTRA_ID"));
					car.setPLATE_NUMBER(jo.getString("PLATE_NUMBER"));
					list.add(car);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return list;
	}
	
	/**
	 * 用户联系人数据信息
	 */
	public static List<Linkman> getLinkman(String string){
		List<Linkman> list = new ArrayList<Linkman>();
		if(string == null || "".equals(string)){
			list = null;
		}else{
			// Any exception is caught, and the list keeps the entries added before the failing
			// element.
			try {
				JSONArray ja = new JSONArray(string);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Linkman lk = new Linkman();
					
					// Every field uses optString, so a missing key becomes an empty string and
					// never stops parsing.
					lk.setADDRESS(jo.optString("ADDRESS"));
					lk.setBIRTHDAY(jo.optString("BIRTHDAY"));
					lk.setCITY(jo.optString("CITY"));
					lk.setCOUNTRY(jo.optString("COUNTRY"));
					lk.setDISTRICT(jo.optString("DISTRICT"));
					lk.setEMAIL(jo.optString("EMAIL"));
					lk.setGMT_CREATE(jo.optString("GMT_CREATE"));
					lk.setGMT_MODIFY(jo.optString("GMT_MODIFY"));
					lk.setID_CARD(jo.optString("ID_CARD"));
					lk.setMC_ID(jo.optString("MC_ID"));
					lk.setMEMBER_ID(jo.optString("MEMBER_ID"));
					lk.setMOBILE(jo.optString("MOBILE"));
					lk.setPROVINCE(jo.optString("PROVINCE"));
					lk.setUSERNAME(jo.optString("USERNAME"));
					lk.setTRAIN_VERIFY(jo.optString("TRAIN_VERIFY"));
					lk.setSIX(jo.optString("SIX"));
					lk.setRELATIONSHIP(jo.optString("RELATIONSHIP"));
					
					
					list.add(lk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return list;
	}
	/**
	 * 首页数据 - t-home
	 */
	public static List<TTopCategory> getTHome(String string){
		// The argument is not read; the list always holds five entries with ids "0" to "4", names
		// ending in the index and the same URL.
		List<TTopCategory> list = new ArrayList<TTopCategory>();
		for (int i = 0; i < 5; i++) {
			TTopCategory t = new TTopCategory();
			t.setCateId(String.valueOf(i));
			t.setCateName("服装" + i);
			t.setCateUrl("www");
			list.add(t);
		}
		return list;
	}
	
	/**
	 * 首页数据 - category
	 */
	public static Map<String,ArrayList<TCategory>> getCategory(String string){
		// Entries are split by their "Level" value: "1" goes under key "1", anything else,
		// including a missing Level, under key "2".
		Map<String,ArrayList<TCategory>> ml = new HashMap<String,ArrayList<TCategory>>();
		ArrayList<TCategory> al1 = new ArrayList<TCategory>();
		ArrayList<TCategory> al2 = new ArrayList<TCategory>();
		if(string == null || "".equals(string)){
			ml = null;
		}else{
			try {
				JSONArray ja = new JSONArray(string);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					
					TCategory tc = new TCategory();
					if("1".equals(jo.optString("Level"))){
						al1.add(tc);
					}else{
						al2.add(tc);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both keys are stored even when the array fails to parse, so malformed text yields
			// two lists, while null or empty input yields null.
			ml.put("1", al1);
			ml.put("2", al2);
		}
		return ml;
	}

	/**
	 * 商品详情
	 */
	public static List<TProductsInfo> getProductsInfo(String string){
		List<TProductsInfo> list = new ArrayList<TProductsInfo>();
		
		// Null or empty input returns null; an invalid array is logged and the list is still
		// returned.
		if(string == null || "".equals(string)){
			list = null;
		}else{
			try {
				JSONArray ja = new JSONArray(string);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					TProductsInfo tpi = new TProductsInfo();
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	//获取登录信息
	public static LoginInfo getLoginInfo(String jsonString){
		LoginInfo li = null;
		try {
			// Any missing key or wrong type throws JSONException, which is caught, so the caller
			// gets a LoginInfo filled only up to the failing field, or null if the text is not a
			// JSON object.
			JSONObject js = new JSONObject(jsonString);
			li = new LoginInfo();
			li.setVersion(js.getString("Version"));
			li.setCode(js.getString("Code"));
			li.setMessage(js.getString("Message"));
			li.setDisplayMessage(js.getString("DisplayMessage"));
			li.setSuccess(js.getBoolean("Success"));
			// getJSONObject throws if Data is missing or not an object, leaving only the header
			// fields above set.
			JSONObject jsData = js.getJSONObject("Data");
			li.setMEMBER_ID(jsData.getString("MEMBER_ID"));
			li.setEMAIL(jsData.getString("EMAIL"));
			li.setUSERNAME(jsData.getString("USERNAME"));
			li.setMOBILE(jsData.getString("MOBILE"));
			li.setPASSWD(jsData.getString("PASSWD"));
			li.setSTATE(jsData.getInt("STATE"));
			li.setACTIVATE(js.getInt("ACTIVATE"));
			li.setTYP(js.getInt("TYP"));
			li.setREG_IP(js.getString("REG_IP"));
			li.setLEVEL_ID(js.getString("LEVEL_ID"));
			li.setTRUE_NAME(js.getString("TRUE_NAME"));
			li.setID_CARD(js.getString("ID_CARD"));
			li.setBIRTHDAY(js.getString("BIRTHDAY"));
			li.setSEX(js.getString("SEX"));
			li.setLEVEL_NAME(js.getString("LEVEL_NAME"));
			li.setIS_DEFAULT(js.getInt("IS_DEFAULT"));
			li.setSCORE(js.getInt("SCORE"));
			li.setLOGIN_NUMBER(js.getInt("LOGIN_NUMBER"));
			li.setGMT_LOGIN(js.getString("GMT_LOGIN"));
			li.setLOGIN_IP(js.getString("LOGIN_IP"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}
}
