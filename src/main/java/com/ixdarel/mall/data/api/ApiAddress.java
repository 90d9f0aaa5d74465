/*
 * Singleton client for delivery-address and location endpoints, all of which it calls with GET.
 * Address reads and changes run asynchronously through getHttpClient(); a
 * ResponseStateFilterhandler routes each outcome to the matching StateUICallback method, and every
 * callback may be null. Province, city, area and bank-city lookups instead block the calling
 * thread on NetWorkUtil.getDataFromUri and return parsed lists. Two private parsers turn the reply
 * JSON into AdressInfo, AreaInfo and AreaBankInfo objects and rethrow any JSONException after
 * logging it.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.data.AdressInfo;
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

/**
 * 服务器 地址相关操作接口类
 */
public class ApiAddress extends BaseApi{
	
	/**
	 * Created on the first instance() call and returned unchanged by every later call.
	 */
	private static ApiAddress sApiAddress;

	// 获取默认地址
    private final static String GetDefDeliv = API_PATH + "/api/Account/GetDefDeliv";
    // 获取地址列表
    private final static String GetDeliv = API_PATH + "/api/Account/GetDeliv";

    //添加地址
    private final static String AddDeliv = API_PATH + "/api/Account/AddDeliv";

    //地址修改
    private final static String UpdateDeliv = API_PATH + "/api/Account/UpdateDeliv";

    //地址删除
    private final static String RemoveDeliv = API_PATH + "/api/Account/RemoveDeliv";

    //获取省份
    private final static String GetProvince = API_PATH + "/api/Location/GetProvince";

    private final static String TAG = "ApiAddress";

    // 获取城市
    private final static String GetCity = API_PATH + "/api/Location/GetCityByPro";
   // 获取银行所在城市
 	private final static String GetBankCity =API_PATH + "/api/Bank/GetCity";

    // 获取地区
    private final static String GetArea = API_PATH + "/api/Location/GetArea";

	public static ApiAddress instance () {
		if (sApiAddress == null) {
			sApiAddress = new ApiAddress();
		}
		
		return sApiAddress;
	}
	
	/**
	 * Private, so instances come only through instance().
	 */
	private ApiAddress () {
		
	}

	/**
	 * Builds one AdressInfo per element of the array, reading fourteen keys from each element. Any
	 * missing key, or a DEFAULTD value that is not numeric, throws JSONException; it is logged and
	 * rethrown, so no partial list escapes. An empty array yields an empty list.
	 */
	private ArrayList<AdressInfo> addressListDataToJson(JSONArray jArray) throws JSONException{
		ArrayList<AdressInfo> alist = new ArrayList<AdressInfo>();
		try {
			for (int i = 0; i <jArray.length(); i++) {
				AdressInfo abinfo = new AdressInfo();
				JSONObject group = jArray.getJSONObject(i);
				abinfo.setAddress(group.getString("ADDRESS"));
				abinfo.setMobile(group.getString("MOBILE"));
				abinfo.setCountry(group.getString("COUNTRY"));
				abinfo.setTel(group.getString("TEL"));
				abinfo.setGmtmodify(group.getString("GMT_MODIFY"));
				abinfo.setProvince(group.getString("PROVINCE"));
				abinfo.setDefaultd(group.getInt("DEFAULTD"));
				abinfo.setMemberid(group.getString("MEMBER_ID"));
				abinfo.setLocationpath(group.getString("LOCATION_PATH"));
				abinfo.setTruename(group.getString("TRUE_NAME"));
				abinfo.setCity(group.getString("CITY"));
				abinfo.setDistrict(group.getString("DISTRICT"));
				abinfo.setZipcode(group.getString("ZIPCODE"));
				abinfo.setDelivid(group.getString("DELIV_ID"));
				alist.add(abinfo);
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw  e;
		}
		return alist;
	}
	
	/**
	 * 获取默认地址列表信息
	 * @param memberId 用户id
	 */
	public void getDefaultAddress(String memberId,final StateUICallback<ArrayList<AdressInfo>> callBack) {
		LogUtil.d(TAG,"getDefaultAddress=====");
		RequestParams rp = new RequestParams();
		rp.put("memberId", memberId);
		// Only DataArrayReady is filled in for this request, so a reply whose payload comes
		// through DataReady produces no callback at all.
		getHttpClient().get(GetDefDeliv, rp, new ResponseStateFilterhandler(false) {

			@Override
			public void DataReady(String responseMsg) {

			}

			@Override
			public void JSONerror(JSONException jse) {
				// Each outcome is guarded by a null check, so the request may be fired with no
				// listener.
				if(callBack != null){
					callBack.JSONError(jse);
				}
			}

			@Override
			public void StateFalse(String Message) {
				if(callBack != null){
					callBack.StateFalse(Message);
				}
			}

			@Override
			public void responseFailure(Throwable error) {
				if(callBack != null){
					callBack.onFailed(error);
				}
			}
			
			@Override
			 public void DataArrayReady(String responseArray) throws JSONException{
				if(callBack != null){
					callBack.onCompleted(addressListDataToJson(new JSONArray(responseArray)));
				}
			}
		});

	}

	/**
	 * 获取地址列表信息
	 */
	public void getAddressList(String memberId,final StateUICallback<ArrayList<AdressInfo>> callBack) {
		// Same flow as getDefaultAddress but against GetDeliv. The parsed list is handed to
		// onCompleted only when the payload arrives as an array.
		LogUtil.d(TAG,"getAddressList=====");
		RequestParams rp = new RequestParams();
		rp.put("memberId", memberId);
		getHttpClient().get(GetDeliv, rp, new ResponseStateFilterhandler(false) {

			@Override
			public void DataReady(String responseMsg) {

			}

			@Override
			public void JSONerror(JSONException jse) {
				if(callBack != null){
					callBack.JSONError(jse);
				}
			}

			@Override
			public void StateFalse(String Message) {
				if(callBack != null){
					callBack.StateFalse(Message);
				}
			}

			@Override
			public void responseFailure(Throwable error) {
				if(callBack != null){
					callBack.onFailed(error);
				}
			}
			
			@Override
			 public void DataArrayReady(String responseArray) throws JSONException{
				if(callBack != null){
					callBack.onCompleted(addressListDataToJson(new JSONArray(responseArray)));
				}
			}
		});

	}

	/**
	 * 添加新地址
	 * @param data 地址json数据
	 */
	public void  AddDeliv(String data,final StateUICallback<String> callBack){
		// The whole address travels as one JSON string in the "data" parameter of a GET request.
		// Success is reported as the raw DataReady message string.
		LogUtil.d(TAG,"AddDeliv=====");

		RequestParams rp = new RequestParams();
		rp.put("data",data);
		getHttpClient().get(AddDeliv, rp, new ResponseStateFilterhandler(false) {
			@Override
			public void StateFalse(String Message) {
				if(callBack != null){
					callBack.StateFalse(Message);
				}
			}

			@Override
			public void JSONerror(JSONException jse) {
				if(callBack != null){
					callBack.JSONError(jse);
				}
			}

			@Override
			public void responseFailure(Throwable error) {
				if(callBack != null){
					callBack.onFailed(error);
				}
			}

			@Override
			public void DataReady(String responseMsg) {
				if(callBack != null){
					callBack.onCompleted(responseMsg);
				}
			}

			// Array payloads are ignored, so this request reports success only through DataReady.
			@Override
			public void DataArrayReady(String responseArray) {

			}

		});

	}

	/**
	 * 地址修改
	 * @param data 地址json数据
	 */
	public void  UpdateDeliv(String data,final StateUICallback<String> callBack){
		// Same shape as AddDeliv; only the endpoint differs, so any difference between adding and
		// updating must come from the JSON in data.
		LogUtil.d(TAG,"UpdateDeliv=====");

		RequestParams rp = new RequestParams();
		rp.put("data",data);
		getHttpClient().get(UpdateDeliv, rp, new ResponseStateFilterhandler(false) {
			@Override
			public void StateFalse(String Message) {
				if(callBack != null){
					callBack.StateFalse(Message);
				}
			}

			@Override
			public void JSONerror(JSONException jse) {
				if(callBack != null){
					callBack.JSONError(jse);
				}
			}

			@Override
			public void responseFailure(Throwable error) {
				if(callBack != null){
					callBack.onFailed(error);
				}
			}
			@Override
			public void DataReady(String responseMsg) {
				if(callBack != null){
					callBack.onCompleted(responseMsg);
				}
			}

			@Override
			public void DataArrayReady(String responseArray) {

			}

		});

	}

	/**
	 * 地址删除
	 * @param memberId 用户id
	 * @param delivId 地址信息id
	 */
	public void  RemoveDeliv(String memberId,String delivId, final StateUICallback<String> callBack){
		LogUtil.d(TAG,"RemoveDeliv=====");

		// Both the owning member id and the address id are sent, so the member id is part of the
		// removal request itself.
		RequestParams rp = new RequestParams();
		rp.put("memberId",memberId);
		rp.put("delivId",delivId);
		getHttpClient().get(RemoveDeliv, rp, new ResponseStateFilterhandler(false) {
			@Override
			public void StateFalse(String Message) {
				if(callBack != null){
					callBack.StateFalse(Message);
				}
			}

			@Override
			public void JSONerror(JSONException jse) {
				if(callBack != null){
					callBack.JSONError(jse);
				}
			}

			@Override
			public void responseFailure(Throwable error) {
				if(callBack != null){
					callBack.onFailed(error);
				}
			}
			@Override
			public void DataReady(String responseMsg) {
				if(callBack != null){
					callBack.onCompleted(responseMsg);
				}
			}

			@Override
			public void DataArrayReady(String responseArray) {

			}

		});

	}

	/**
	 * Blocks the calling thread and sends no parameters. Network or status errors from
	 * getDataFromUri propagate unchanged, and the reply is parsed by AreaDataToJson.
	 */
	public List<AreaInfo> GetProvince() throws Exception {
		HashMap<String,String> rp = new HashMap<String, String>();
		String resultdata = NetWorkUtil.getDataFromUri(GetProvince,rp,"utf-8");

		return AreaDataToJson(resultdata);
	}

	/**
	 * 获取城市列表
	 */
	public List<AreaInfo> getCity(String provincename) throws Exception {
		HashMap<String,String> rp = new HashMap<String, String>();
		// Cities are requested by province name, not by LOCATION_ID.
		rp.put("province",provincename);
		String resultdata = NetWorkUtil.getDataFromUri(GetCity,rp,"utf-8");

		return AreaDataToJson(resultdata);
	}
	/**
	 * 获取地区列表
	 */
	public List<AreaInfo> getArea(String provincename,String cityname) throws Exception {
		HashMap<String,String> rp = new HashMap<String, String>();
		rp.put("province",provincename);
		// Areas need both names; the city name alone is not sent as a filter.
		rp.put("city",cityname);
		String resultdata = NetWorkUtil.getDataFromUri(GetArea,rp,"utf-8");

		return AreaDataToJson(resultdata);
	}

	/**
	 * 解析省市区
	 */
	private List<AreaInfo> AreaDataToJson(String resultdata) throws Exception {
		// Expects an object whose "Data" member is an array of {LOCATION_ID, NAME} elements.
		// LOCATION_ID becomes the area id and NAME the display name. A missing "Data" or a missing
		// key throws JSONException, which is logged and rethrown.
		List<AreaInfo> AreaInfolist = new ArrayList<AreaInfo>();
		try {
			JSONObject respoinseData = new JSONObject(resultdata);
			JSONArray jArray =respoinseData.getJSONArray("Data");
			for (int i = 0; i < jArray.length(); i++) {
				AreaInfo abinfo = new AreaInfo();
				JSONObject group = jArray.getJSONObject(i);
				abinfo.setAreaid(group.getString("LOCATION_ID"));
				abinfo.setAreaName(group.getString("NAME"));
				AreaInfolist.add(abinfo);
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw  e;
		}
		return  AreaInfolist;
	}

	/**
	 * 获取银行归属地列表
	 */
	public List<AreaBankInfo> getBankCityList(String provincename) throws Exception {
		HashMap<String,String> rp = new HashMap<String, String>();
		// This endpoint takes the province under the parameter "p", unlike the "province"
		// parameter used by getCity and getArea.
		rp.put("p",provincename);
		String resultdata = NetWorkUtil.getDataFromUri(GetBankCity,rp,"utf-8");

		return BanklAreaDataToJson(resultdata);
	}


	/**
	 * 解析银行省市区，按首字母排序分组
	 */
	private List<AreaBankInfo> BanklAreaDataToJson(String resultdata) throws JSONException {
		// Here "Data" is an object whose keys are letter-group codes and whose values are arrays
		// of {Code, Name}. The keys are collected, sorted case-insensitively and made into one
		// AreaBankInfo each, and each group is then filled from its array.
		List<AreaBankInfo> AreaInfolist = new ArrayList<AreaBankInfo>();
		try {
			JSONObject respoinseData = new JSONObject(resultdata);
			JSONObject respoinseChanceData = respoinseData.getJSONObject("Data");
			Iterator<String> itor =respoinseChanceData.keys();
			List<String> strs = new ArrayList<String>();
			while(itor.hasNext()){
				String str = itor.next();
				strs.add(str);
			}
			// The keys are copied into an array so they can be sorted; this makes the group order
			// independent of the order in which keys() yields them.
			String[] arrayToSort =  new String[strs.size()];
			for(int i =0;i<strs.size();i++){
				arrayToSort[i] = strs.get(i);
			}
			// With case-insensitive ordering, keys "b", "A", "C" come out as A, b, C; keys that
			// differ only in case keep no guaranteed relative order.
			Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
			for (int j=0;j<arrayToSort.length;j++){
				AreaBankInfo areainfo =new AreaBankInfo();
				areainfo.setLettersCode(arrayToSort[j]);
				AreaInfolist.add(areainfo);
			}
			for(int i=0;i<AreaInfolist.size();i++){
				// Looked up by the group code just stored, so each group's list matches its key. A
				// value that is not an array throws JSONException.
				JSONArray jArray =respoinseChanceData.getJSONArray(AreaInfolist.get(i).getLettersCode());
				List<AreaInfo> mlist_AreaInfo = new ArrayList<AreaInfo>();
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject items = jArray.getJSONObject(j);
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaid(items.getString("Code"));
					areaInfo.setAreaName(items.getString("Name"));
					mlist_AreaInfo.add(areaInfo);
				}
				AreaInfolist.get(i).setArealist(mlist_AreaInfo);
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw  e;
		}
		return  AreaInfolist;
	}

}
