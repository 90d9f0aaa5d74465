/*
 * Loads the share-bills province list, the cities for a business type and province, and the
 * payable units for a city, each with a synchronous GET through NetWorkUtil. Every response wraps
 * its payload in a "Data" field, which is read as a string and parsed again as a JSON object
 * before the named list inside it is read. Provinces and units are copied field by field with
 * org.json, while cities are mapped in one step by Gson. Parse failures are logged and always
 * surface as JSONException, with Gson's JsonSyntaxException rewrapped so callers handle a single
 * exception type.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.data.ShareBillsCityData;
import com.ixdarel.mall.old.data.ShareBillsUnitListData;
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

/**
 * 
 * 单分账API
 * 
 */
public class ApiShareBills extends BaseApi {

    private static final String    TAG                    = "ApiShareBills";

    private static ApiShareBills   sApiShareBills         = null;

    private static final String    GetShareBillProvince   = API_PATH + "/api/ShareBills/ProvinceList";

    private static final String    GetShareBillCity       = API_PATH + "/api/ShareBills/CityList";

    private static final String    GetShareBillUnitList   = API_PATH + "/api/ShareBills/UnitList";

    private ApiShareBills() {
    }

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static ApiShareBills instance() {
        if (sApiShareBills == null) {
            sApiShareBills = new ApiShareBills();
        }
        return sApiShareBills;
    }

    /**
     * 
     * 单分账获取省份
     * 
     * @return
     * @throws Exception List<AreaInfo>
     */
    public List<AreaInfo> GetShareBillProvince() throws Exception {
        // The province request is sent with an empty parameter map.
        HashMap<String, String> rp = new HashMap<String, String>();
        String resultdata = NetWorkUtil.getDataFromUri(GetShareBillProvince, rp, "utf-8");
        return ShareBillsProvinceJsonToData(resultdata);

    }

    /**
     * 
     * 单分账获取城市
     * 
     * @param biztype
     * @param province
     * @return
     * @throws Exception List<ShareBillsCityData>
     */
    public List<ShareBillsCityData> getShareBillCity(String biztype, String province) throws Exception {

        // Both values are passed through unchanged, and the parsed city list comes from
        // ShareBillsCityJsonToData.
        HashMap<String, String> rp = new HashMap<String, String>();
        rp.put("biztype", biztype);
        rp.put("province", province);
        String resultdata = NetWorkUtil.getDataFromUri(GetShareBillCity, rp, "utf-8");
        return ShareBillsCityJsonToData(resultdata);
    }

    /**
     * 
     * 单分账获取单位列表
     * 
     * @param plat
     * @param biztype
     * @param province
     * @param citycode
     * @return
     * @throws Exception List<ShareBillsUnitListData>
     */
    public List<ShareBillsUnitListData> getShareBillUnitList(String plat, String biztype, String province, String citycode) throws Exception {
        // All four values go to the service as given, with no checks here for null or empty
        // strings.
        HashMap<String, String> rp = new HashMap<String, String>();
        rp.put("plat", plat);
        rp.put("biztype", biztype);
        rp.put("province", province);
        rp.put("citycode", citycode);
        String resultdata = NetWorkUtil.getDataFromUri(GetShareBillUnitList, rp, "utf-8");
        return ShareBillsUnitListJsonToData(resultdata);
    }

    /**
     * 
     * 单分账返回的缴费单位实体
     * 
     * @param resultdata
     * @return
     * @throws JSONException List<ShareBillsUnitListData>
     */
    private List<ShareBillsUnitListData> ShareBillsUnitListJsonToData(String resultdata) throws JSONException {
        Gson gsontool = new Gson();
        List<ShareBillsUnitListData> list = new ArrayList<ShareBillsUnitListData>();
        try {
            // Expects Data to hold an object with an "AvalibleUnits" array, spelled as the service
            // sends it. Each unit needs Code, InputItems, InputParaCount and Name; if any is
            // missing, getString throws and no partial list is returned.
            String data = new JSONObject(resultdata).getString("Data");
            JSONObject dataobject = new JSONObject(data);
            JSONArray array = new JSONArray(dataobject.getString("AvalibleUnits"));
            for (int i = 0; i < array.length(); i++) {
                ShareBillsUnitListData info = new ShareBillsUnitListData();
                JSONObject object = array.getJSONObject(i);
                info.setCode(object.getString("Code"));
                info.setInputItems(object.getString("InputItems"));
                info.setInputParaCount(object.getString("InputParaCount"));
                info.setName(object.getString("Name"));
                list.add(info);
            }

        } catch (JSONException e) {
            LogUtil.d("ApiShareBills", e.toString());
            throw e;
        } catch (JsonSyntaxException e) {
            LogUtil.d("ApiShareBills", e.toString());
            // Rewrapped so that every parse failure reaches callers as JSONException.
            throw new JSONException(e.getMessage());
        }

        return list;
    }

    /**
     * 
     * 单分账返回的地区实体
     * 
     * @param resultdata
     * @return
     * @throws Exception List<AreaInfo>
     */
    private List<AreaInfo> ShareBillsProvinceJsonToData(String resultdata) throws Exception {
        JSONArray array;
        List<AreaInfo> list = new ArrayList<AreaInfo>();
        try {
            // Each entry of Data's "Provinces" array becomes an AreaInfo, with ProvinceCode as its
            // id and ProvinceName as its name. An entry missing either field throws JSONException,
            // and the whole list is lost.
            String data = new JSONObject(resultdata).getString("Data");
            array = new JSONObject(data).getJSONArray("Provinces");
            for (int i = 0; i < array.length(); i++) {
                AreaInfo info = new AreaInfo();
                JSONObject item = array.getJSONObject(i);
                info.setAreaid(item.getString("ProvinceCode"));
                info.setAreaName(item.getString("ProvinceName"));
                list.add(info);
            }
        } catch (JSONException e) {
            LogUtil.d("ApiShareBills", e.toString());
            throw e;
        }

        return list;
    }

    /**
     * 
     * 单分账 返回的城市实体
     * 
     * @param resultdata
     * @return
     * @throws JSONException List<ShareBillsCityData>
     */
    private List<ShareBillsCityData> ShareBillsCityJsonToData(String resultdata) throws JSONException {
        Gson gsontool = new Gson();
        List<ShareBillsCityData> list = new ArrayList<ShareBillsCityData>();
        try {
            String data = new JSONObject(resultdata).getString("Data");
            // Gson maps the "Cities" array directly into ShareBillsCityData objects, and malformed
            // array content is converted to JSONException below.
            list = gsontool.fromJson(new JSONObject(data).getString("Cities"), new TypeToken<List<ShareBillsCityData>>() {
            }.getType());

        } catch (JSONException e) {
            LogUtil.d("ApiShareBills", e.toString());
            throw e;
        } catch (JsonSyntaxException e) {
            LogUtil.d("ApiShareBills", e.toString());
            throw new JSONException(e.getMessage());
        }

        return list;
    }

}
