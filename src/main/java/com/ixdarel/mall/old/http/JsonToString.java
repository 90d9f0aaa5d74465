/*
 * Static helpers that turn JSON array strings from the server into lists of model objects.
 * getCars, getLinkman, getCategory and getProductsInfo all return null for a null or empty string.
 * They catch parse errors, print them and return whatever was built so far. getTHome ignores its
 * input and returns fixed sample entries.
 */
package com.ixdarel.mall.old.http;

import com.ixdarel.mall.data.home.TCategory;
import com.ixdarel.mall.data.home.TProductsInfo;
import com.ixdarel.mall.old.data.home.TTopCategory;
import com.ixdarel.mall.old.data.usercenter.Autocar;
import com.ixdarel.mall.old.data.usercenter.Linkman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToString {

	/**
	 *获取车主信息
	 */
	public static List<Autocar> getCars(String object){
		List<Autocar> list = new ArrayList<Autocar>();
		
		try{
			if(object!=null&&!"".equals(object)){
				JSONArray ja = new JSONArray(object);
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					Autocar a = new Autocar();
					
					// optDouble and optString give NaN and an empty string for missing keys, while
					// the get calls below throw. A throw ends the loop and returns the records
					// already added. For example, a three-element array whose second item lacks
					// MTRA_ID yields a one-item list.
					a.setCAR_TYPE(jo.optDouble("CAR_TYPE"));
					a.setCARFRAME_NUMBER(jo.optString("CARFRAME_NUMBER"));
					a.setENGINE_NUMBER(jo.optString("ENGINE_NUMBER"));
					a.setIS_DEFAULT(jo.getDouble("IS_DEFAULT"));
					a.setMEMBER_ID(jo.getString("MEMBER_ID"));
					a.setMTRA_ID(jo.getString("MTRA_ID"));
					a.setPLATE_NUMBER(jo.getString("PLATE_NUMBER"));
					list.add(a);
				}
			}else{
				// Null rather than an empty list signals that there was no input, so callers must
				// check for null.
				list = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return list;
	}
	
	/*
	 * 获取联系人信息
	 */
	public static List<Linkman> getLinkman(String object){
		List<Linkman> list = new ArrayList<Linkman>();
		try{
			if(object!=null&&!"".equals(object)){
				JSONArray ja = new JSONArray(object);
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					Linkman lk = new Linkman();
					// Every key is read with optString, so missing keys become empty strings and
					// only malformed JSON stops the loop.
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
			}else{
				list = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	
	//导航模块
	public static List<TTopCategory> getTHome(String object){
		List<TTopCategory> list = new ArrayList<TTopCategory>();
		
		// Builds five entries with ids "0" to "4" and names 服装0 to 服装4, and never reads the
		// argument.
		for(int i=0;i<5;i++){
			TTopCategory t = new TTopCategory();
			t.setCateId(i+"");
			t.setCateName("服装"+i);
			t.setCateUrl("www");
			list.add(t);
		}
		return list;
	}
	
	//下拉模块
		public static Map<String,ArrayList<TCategory>> getCategory(String object){
			 Map<String,ArrayList<TCategory>> ml= new HashMap<String,ArrayList<TCategory>>();
			 ArrayList<TCategory> al1 = new ArrayList<TCategory>();
			 ArrayList<TCategory> al2 = new ArrayList<TCategory>();
			 
			 if(object!=null&&!"".equals(object)){
				 try{
					 JSONArray ja = new JSONArray(object);
					 for(int i=0;i<ja.length();i++){
						 JSONObject jo = ja.getJSONObject(i);
						 TCategory tc = new TCategory();
						 // Items whose Level is the string "1" go to list "1". Every other value,
						 // including a missing key, goes to list "2". The TCategory added is left
						 // with no fields set.
						 if("1".equals(jo.optString("Level"))){
							 al1.add(tc);
						 }else{
							 al2.add(tc);
						 }
					 }
				 }catch(Exception e){
					 e.printStackTrace();
				 }
				 // The map is filled after the try, so even after a parse error it holds both
				 // keys, with the items read before the error.
				 ml.put("1", al1);
				 ml.put("2", al2);
			 }else{
				 ml = null;
			 }
			 return ml;
		}
		
		//产品模块
		public static List<TProductsInfo> getProductsInfo(String object){
			List<TProductsInfo> list= new  ArrayList<TProductsInfo>();
			
			try{
				if(object!=null&&!"".equals(object)){
					JSONArray ja = new JSONArray(object);
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						TProductsInfo tpi = new TProductsInfo();
						
					}
				}else{
					list = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return list;
		}
}
