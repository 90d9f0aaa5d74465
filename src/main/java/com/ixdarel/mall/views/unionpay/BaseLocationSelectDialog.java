/*
 * Base dialog that loads provinces and cities from a bundled JSON asset on a background thread for
 * subclasses to present. initAreaDatas parses the records into LocationVO objects. Records with an
 * empty parent id become provinces, and the others are grouped under their province's name in
 * mCityListMap. The first province and its first city become the current selection, and the
 * listener then gets onSuccess(null) on the main thread.
 */
package com.ixdarel.mall.views.unionpay;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.domain.LocationVO;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.utils.AppJsonFileReader;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLocationSelectDialog extends Dialog {

	private Context mContext; // 上下文对象
	/**
	 * Written on the background thread during loading; subclasses should read these after the
	 * listener fires.
	 */
	protected String mCurrentProviceName = ""; // 当前选择的省份
	protected String mCurrentCityName = "";  // 当前选择的城市
	protected List<LocationVO> mProvinceList = new ArrayList<LocationVO>(); // 省列表
	protected Map<String, List<LocationVO>> mCityListMap = new HashMap<String, List<LocationVO>>(); // 省市对应关系
	
	public BaseLocationSelectDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public BaseLocationSelectDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	

	/**
	 * Each call appends to the existing province and city collections without clearing them first.
	 */
	protected void initAreaDatas(final OnCubeHttpResultListener<String> mOnCubeHttpResultListener) {
		new AsyncTask<Void, Void, Void>() {
			private List<LocationVO> list;
			private String json = null;

			protected void onCancelled() {
				super.onCancelled();
			};

			// Runs on the main thread after doInBackground; the argument is always null, so the
			// call only signals that loading is done.
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				if (mOnCubeHttpResultListener != null) {
					mOnCubeHttpResultListener.onSuccess(null);
				}
			};

			protected void onPreExecute() {
				super.onPreExecute();
			};

			protected Void doInBackground(Void... params) {
				json = AppJsonFileReader.getJson(mContext, "ETM_LOCATION.json");
				
				LogUtils.d("json = " + json.toString());
				list = JSON.parseArray(json, LocationVO.class);
				// Provinces are the records whose PARENT_ID is empty.
				for (int i = 0; i < list.size(); i++) {
					if (StringUtils.isEmpty(list.get(i).getPARENT_ID())) {
						LocationVO mLocationVO = new LocationVO();
						mLocationVO = list.get(i);
						mProvinceList.add(mLocationVO);
					}
				}

				// Matches every record against every province, so a city whose parent id matches
				// no province is left out of the map.
				for (int i = 0; i < mProvinceList.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (!StringUtils.isEmpty(list.get(j).getPARENT_ID())) {
							if (list.get(j).getPARENT_ID().equals(mProvinceList.get(i).getLOCATION_ID())) {
								// 按省份名称收集下属城市
								List<LocationVO> cityList = mCityListMap.get(mProvinceList.get(i).getNAME());
								if (cityList == null) {
									cityList = new ArrayList<LocationVO>();
									mCityListMap.put(mProvinceList.get(i).getNAME(), cityList);
								}
								cityList.add(list.get(j));
							}
						}
					}
				}

				// Defaults to the first province in file order and the first city grouped under
				// it.
				if (mProvinceList != null && !mProvinceList.isEmpty()) {
					mCurrentProviceName = mProvinceList.get(0).getNAME();
					mCurrentCityName = mCityListMap.get(mCurrentProviceName).get(0).getNAME();
				}
				return null;
			}
		}.execute();
	}
	
}
