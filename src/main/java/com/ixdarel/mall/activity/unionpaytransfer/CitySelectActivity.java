/*
 * Lets the user choose an area, either as a province and then one of its cities, as the entry
 * passed in by the caller, or as the city found by AMap location, and hands the choice back with
 * RESULT_OK as a FamilyAreaInfo under CITY_SELECTED. initView wires the click handlers, and those
 * handlers read the lists and AreaInfo holders that doBusiness creates. doBusiness reads the
 * extras, builds the adapters, optionally starts location updates and loads the provinces.
 * Provinces load either from ApiAddress in an AsyncTask or, in water/electricity/gas mode, through
 * WaterElectricityGasManager. The three adapters read the activity's provinceList, cityList and
 * citySelectedList fields directly, so each reload replaces a field and then calls
 * notifyDataSetChanged. A location fix is matched against the loaded provinces, and that
 * province's cities are then fetched to find the located city and make tvLocate clickable.
 */
package com.ixdarel.mall.activity.unionpaytransfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.WaterElectricityGasLocationVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.WaterElectricityGasManager;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.data.api.ApiAddress;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricLocationsResponse;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class CitySelectActivity extends TitleBaseActivity implements AMapLocationListener
{
	@ViewInject(R.id.lvProvience)
	private ListView lvProvience;
	@ViewInject(R.id.lvCity)
	private ListView lvCity;
	/** 所选的城市 */
	@ViewInject(R.id.gvCitySelected)
	private GridView mGvSelected;
	
	@ViewInject(R.id.subCityView)
	private RelativeLayout subCityView;
	@ViewInject(R.id.tvPrefix)
	private TextView tvPrefix;
	/** 定位到的城市 */
	@ViewInject(R.id.tvLocate)
	private TextView tvLocate;
	/** 定位地在市级的地点*/
	private AreaInfo locatCityArea;
	/** 定位地在省级的地点*/
	private AreaInfo locatProvinArea;

	private ProgressDialogHelper mProgressDialogHelper;

	/** 作为返回时所返回的值，省级地点 */
	private AreaInfo provinceArea;
	/** 作为返回时所返回的值，市级地点 */
	private AreaInfo cityArea;
	/** 所有省级地点 */
	private List<AreaInfo> provinceList;
	/** 所有市级地点 */
	private List<AreaInfo> cityList;
	/**
	 * 传入的已选择地址
	 */
	private List<FamilyAreaInfo> citySelectedList;
	/**
	 * lbs定位
	 */
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * 默认的所有省级地点的适配器
	 */
	private AllCityAdapter mAllCityAdapter;
	/**
	 * 市级地点列表的适配器
	 */
	private CityAdapter mCityAdapter;
	/**
	 * 所选城市的适配器
	 */
	private CitySelectedAdapter mCitySelectedAdapter;
	/** 点击定位城市的监听 */
	private LocateCityOnClickListener mLocateCityOnClickListener;
	// 关闭Lbs定位
	private boolean isShutDownLBS;
	//是否是水电燃气的请求
	private boolean isTypeWEG;
	/** 定位的滑动 */
	@ViewInject(R.id.rootView)
	private ScrollView mSv;
	@ViewInject(R.id.ll_lbs)
	private LinearLayout mLlLbs;

	@ViewInject(R.id.ll_location_selected)
	private LinearLayout mLlLocationSelected;

	/** 已选地址传参 */
	public static final String CITY_SELECTED = "intent_city";

	/** 是否关闭定位的传参 */
	public static final String IS_SHUTDOWN_LBS = "intent_shutdown_lbs";

	/** 是否是水电燃气的请求*/
	public static final String IS_REQUEST_WEG = "intent_request_weg";

	@Override
	public void initView()
	{

		setHeaderTitle(R.string.title_select_city);
		setContentView(R.layout.activity_city_select);
		// getExtras() is dereferenced directly, so the activity must be started with a non-null
		// extras bundle. If the "isFromWallet" key is present, whatever its value, the header bar
		// gets the darker colour and the other back icon.
		if (getIntent().getExtras().containsKey("isFromWallet"))
		{
			mTitleHeaderBar.setBackgroundColor(Color.parseColor("#37363b"));
			mTitleHeaderBar.getLeftImageView().setImageResource(R.drawable.title_back);
			
		}
		
		// Injection has to follow setContentView so that the @ViewInject fields resolve against
		// the inflated layout; every listener set below uses those fields.
		ViewUtils.inject(this);
		// 设置已选择城市的点击事件
		mGvSelected.setOnItemClickListener(new OnItemClickListener() {
			
			// Returns the tapped previously selected entry: a new FamilyAreaInfo receives the same
			// parent and child AreaInfo references, so the caller gets back the area it passed in.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
				mFamilyAreaInfo.setParentArea(citySelectedList.get(position).getParentArea());
				mFamilyAreaInfo.setChildArea(citySelectedList.get(position).getChildArea());
				mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
				intent.putExtras(mBundle);
				if(isTypeWEG)
				{
					setResult(RESULT_OK, intent);
				}else{
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		lvProvience.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// position indexes provinceList directly, which lines up with the rows because
				// AllCityAdapter renders that same list.
				AreaInfo mAreaInfo = provinceList.get(position);
				provinceArea = mAreaInfo;
				setHeaderTitle(provinceArea.getAreaName());
				// Hong Kong and Macau return at once with no city level. cityArea is cleared and
				// used as the child, so the caller receives an empty city next to the province.
				if (provinceArea.getAreaName().equals("香港") || provinceArea.getAreaName().equals("澳门"))
				{

					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
					mFamilyAreaInfo.setParentArea(provinceArea);
					cityArea.clearArea();
					mFamilyAreaInfo.setChildArea(cityArea);
					// 把所选的区放入bundle中
					mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
					intent.putExtras(mBundle);
					if(isTypeWEG)
					{
						setResult(RESULT_OK, intent);
					}else{
						setResult(RESULT_OK, intent);
					}
					finish();
				} else
				{
					// Other provinces load their cities: by area id through the manager in
					// water/electricity/gas mode, otherwise by area name through ApiAddress.
					// Either path slides in the city panel when there are results, or returns the
					// province alone when the list is empty.
					if(isTypeWEG)
					{
						getWEGLocations(mAreaInfo.getAreaid());
					}else{
						getDefaultCityList(mAreaInfo.getAreaName());
					}
				}
			}
		});
		lvCity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id)
			{
				// cityList is the list CityAdapter renders, so index maps to the tapped row; the
				// city is paired with the provinceArea set by the earlier province tap.
				AreaInfo cityInfo = cityList.get(index);
				cityArea = cityInfo;
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
				mFamilyAreaInfo.setParentArea(provinceArea);
				mFamilyAreaInfo.setChildArea(cityArea);
				mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
				intent.putExtras(mBundle);
				if(isTypeWEG)
				{
					setResult(RESULT_OK, intent);
				}else{
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		//设置一开始进来不跳动ScrollView
		mSv.smoothScrollTo(0, 0);
	}

	/**
	 * 往provinceList里添加所要展示的数据
	 */
	public void getDefaultProvinceList()
	{
		// Fetches every province off the main thread; showProgressWithMiniTime(1000) is called
		// before the request and the matching cancel after it.
		new AsyncTask<Void, Void, Void>() {
			List<AreaInfo> provinces;
			// loaded stays false when GetProvince throws, so a failed fetch keeps the current
			// provinceList (initially the empty list from doBusiness) instead of replacing it.
			boolean loaded;
			@Override
			protected void onPreExecute()
			{
				mProgressDialogHelper.showProgressWithMiniTime(1000);
			}
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					provinces = ApiAddress.instance().GetProvince();
					loaded = true;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result)
			{
				try
				{
					// Any exception from cancelling the dialog is printed and swallowed, so the
					// list update below still runs.
					mProgressDialogHelper.cancelProgressWithMiniTime();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (loaded)
				{
					provinceList = provinces;
				}
				// The adapter reads provinceList itself, so swapping the field and notifying is
				// enough; the utility is then run on lvProvience after the data change.
				mAllCityAdapter.notifyDataSetChanged();
				Utils.setAdapterViewHeightBasedOnChildren(lvProvience);

			}
		}.execute();
	}

	/**
	 * 根据定位到的省份获取其下的市级地点，并查找定位到的城市
	 * 
	 * @param locatProvice
	 *            定位到的省份
	 * @param locatCity
	 *            定位到的城市
	 */
	public void getDefaultCityList(final String locatProvice, final String locatCity)
	{
		LogUtils.d("province = " + locatProvice);
		// Background lookup with no progress dialog: fetches the cities of the located province,
		// then picks the one named locatCity on the main thread.
		new AsyncTask<Void, Void, Void>() {
			List<AreaInfo> locatCities;
			@Override
			protected void onPreExecute()
			{
			}
			@Override
			protected void onPostExecute(Void result)
			{
				// If no city matches, cityCompare returns null and locatCityArea becomes null
				// while tvLocate still gets its listener; if the fetch fails or returns nothing,
				// an existing locatCityArea is cleared instead.
				if (locatCities != null && locatCities.size() > 0)
				{
					locatCityArea = cityCompare(locatCities, locatCity);
					// The listener is created only on the first successful lookup; later fixes
					// keep the same instance.
					if(mLocateCityOnClickListener == null)
					{
						mLocateCityOnClickListener = new LocateCityOnClickListener();
						tvLocate.setOnClickListener(mLocateCityOnClickListener);
					}
				} else if (locatCityArea != null)
				{
					locatCityArea.clearArea();
				}
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					// The province name is URL-decoded as UTF-8 before the lookup; a name without
					// percent escapes passes through unchanged, except that '+' would become a
					// space.
					locatCities = ApiAddress.instance().getCity(URLDecoder.decode(locatProvice, "utf-8"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
			
			// Linear, case-sensitive exact match; the first hit wins and null means no match.
			// locatCity is the raw AMap city string, so a trailing "市" that onLocationChanged
			// drops for display is still present here.
			private AreaInfo cityCompare(List<AreaInfo> locatCities, String locatCity)
			{
				for(int i=0; i < locatCities.size();i++)
				{
					if(locatCity.equals(locatCities.get(i).getAreaName()))
					{
						return locatCities.get(i);
					}
				}
				return null;
			}

		}.execute();
	}

	/**
	 * Loads the cities of a tapped province into cityList on the worker thread. Back on the main
	 * thread it either slides in the city panel or, for a province without cities, returns the
	 * province alone.
	 */
	public void getDefaultCityList(final String province)
	{
		LogUtils.d("province = " + province);
		new AsyncTask<Void, Void, Void>() {
			boolean failed;
			@Override
			protected void onPreExecute()
			{
				mProgressDialogHelper.showProgressWithMiniTime(1000);
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					// cityList is assigned on the worker thread; CityAdapter is notified of the
					// new field only in onPostExecute.
					cityList = ApiAddress.instance().getCity(URLDecoder.decode(province, "utf-8"));
				} catch (Exception e)
				{
					failed = true;
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				try
				{
					mProgressDialogHelper.cancelProgressWithMiniTime();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// failed is set only when getCity throws; the user sees a network message and the
				// city panel stays hidden.
				if (failed)
				{
					getOperation().showMsg("网络异常~");
					return;
				}
				if (cityList != null && cityList.size() > 0)
				{
					// The slide-in animation starts first, and the panel is made visible 300 ms
					// later via postDelayed.
					subCityView.startAnimation(AnimationUtils.loadAnimation(CitySelectActivity.this,
							R.anim.slide_in_from_right));
					subCityView.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							subCityView.setVisibility(View.VISIBLE);
						}
					}, 300);
				} else
				{
					// A null or empty city list returns the province with a cleared child area,
					// the same result shape as the Hong Kong/Macau case.
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
					mFamilyAreaInfo.setParentArea(provinceArea);
					cityArea.clearArea();
					mFamilyAreaInfo.setChildArea(cityArea);
					// 把所选的区放入bundle中
					mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
					intent.putExtras(mBundle);
					if(isTypeWEG)
					{
						setResult(RESULT_OK, intent);
					}else{
						setResult(RESULT_OK, intent);
					}
					finish();
				}
				// cityArea is cleared after each load, so no city from an earlier province remains
				// as the pending child.
				cityArea.clearArea();
				mCityAdapter.notifyDataSetChanged();

			}
		}.execute();

	}

	/**
	 * 获取水电燃气的地区列表
	 * @param provId 传空则为获取所有省级地点
	 */
	private void getWEGLocations(final String provId)
	{
		// One request serves both levels: an empty provId fills provinceList with all provinces,
		// and a non-empty one fills cityList for that province. On failure only a network message
		// is shown and the lists are left as they were.
		WaterElectricityGasManager.getInstance().getLocationsByProvinceId(this, provId, false,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricLocationsResponse>(
						new OnCubeHttpResultListener<JavaGetWaterElectricLocationsResponse>() {
							
							@Override
							public void onFailure(FailData failData)
							{
								getOperation().showMsg("网络异常~");
							}
							
							@Override
							public void onSuccess(JavaGetWaterElectricLocationsResponse data)
							{
								// doBusiness starts WEG mode with an empty id, which takes this
								// province branch.
								if(StringUtils.isEmpty(provId))
								{
									// transferLocationsType returns null for an empty response;
									// both list adapters return a count of 0 for null, so the list
									// just shows no rows.
									provinceList = transferLocationsType(data.dataMap.locations);
									mAllCityAdapter.notifyDataSetChanged();
									Utils.setAdapterViewHeightBasedOnChildren(lvProvience);
								}else{
									// Same panel-or-return logic as getDefaultCityList(String),
									// applied to the converted list.
									cityList = transferLocationsType(data.dataMap.locations);
									if (cityList != null && cityList.size() > 0)
									{
										subCityView.startAnimation(AnimationUtils.loadAnimation(CitySelectActivity.this,
												R.anim.slide_in_from_right));
										subCityView.postDelayed(new Runnable() {
											@Override
											public void run()
											{
												subCityView.setVisibility(View.VISIBLE);
											}
										}, 300);
									} else
									{
										Intent intent = new Intent();
										Bundle mBundle = new Bundle();
										FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
										mFamilyAreaInfo.setParentArea(provinceArea);
										cityArea.clearArea();
										mFamilyAreaInfo.setChildArea(cityArea);
										// 把所选的区放入bundle中
										mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
										intent.putExtras(mBundle);
										if(isTypeWEG)
										{
											setResult(RESULT_OK, intent);
										}else{
											setResult(RESULT_OK, intent);
										}
										finish();
									}
									cityArea.clearArea();
									mCityAdapter.notifyDataSetChanged();
								}
							}
						}, this));
	}

	/**
	 * 把水电燃气的地区列表转换为AreaInfo列表，传入为空时返回null
	 */
	private List<AreaInfo> transferLocationsType(List<WaterElectricityGasLocationVO> beforeList)
	{
		// Each VO maps locationId to areaid and locationName to areaName, and nothing else is
		// copied. Null or empty input yields null rather than an empty list, so callers check for
		// null before calling size.
		List<AreaInfo> locations = null;
		if (beforeList != null && beforeList.size() > 0)
		{
			locations = new ArrayList<AreaInfo>();
			for (WaterElectricityGasLocationVO mWaterElectricityGasLocationVO : beforeList)
			{
				AreaInfo mAreaInfo = new AreaInfo();
				mAreaInfo.setAreaid(mWaterElectricityGasLocationVO.locationId);
				mAreaInfo.setAreaName(mWaterElectricityGasLocationVO.locationName);
				locations.add(mAreaInfo);
			}
			return locations;
		}
		return locations;
	}

	@Override
	public void doBusiness(Context mContext)
	{
		// citySelectedList holds at most the one entry passed under CITY_SELECTED; the grid shows
		// it through CitySelectedAdapter.
		citySelectedList = new ArrayList<FamilyAreaInfo>();
		Bundle mBundle = getIntent().getExtras();
		// 首先判断传参bundle中是否有已选城市

		if(mBundle.getSerializable(CITY_SELECTED)!=null)
		{
			FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
			// The freshly created FamilyAreaInfo is immediately replaced by the deserialized
			// extra, so the list holds the object from the bundle.
			mFamilyAreaInfo = (FamilyAreaInfo) mBundle.getSerializable(CITY_SELECTED);
			citySelectedList.add(mFamilyAreaInfo);
		}
			
		// Both flags stay false when their keys are absent, so by default location is on and the
		// ApiAddress path is used.
		if (mBundle.containsKey(IS_SHUTDOWN_LBS))
		{
			isShutDownLBS = mBundle.getBoolean(IS_SHUTDOWN_LBS);
		}
		if(mBundle.containsKey(IS_REQUEST_WEG))
		{
			isTypeWEG = mBundle.getBoolean(IS_REQUEST_WEG);
		}
		if (!isShutDownLBS)
		{
			// 要求开启定位，开启定位并展示定位布局

			mLocationManagerProxy = LocationManagerProxy.getInstance(CitySelectActivity.this);
			// 混合定位中包含GPS定位
			mLocationManagerProxy.setGpsEnable(true);
			// Requests repeated updates from the "lbs" provider with GPS enabled; fixes arrive in
			// onLocationChanged(AMapLocation), and onPause removes them.
			mLocationManagerProxy.requestLocationData("lbs", 10000, 15, this);

			mLlLbs.setVisibility(View.VISIBLE);

		} else
		{
			// 要求关闭定位，关闭定位布局
			mLlLbs.setVisibility(View.GONE);
		}
		// Lists, adapters and the empty AreaInfo holders must exist before any load or tap,
		// because the async callbacks and click handlers read them. Several paths call clearArea
		// on cityArea, so it must be non-null.
		provinceList = new ArrayList<AreaInfo>();
		cityList = new ArrayList<AreaInfo>();
		mAllCityAdapter = new AllCityAdapter(CitySelectActivity.this);
		mCityAdapter = new CityAdapter(CitySelectActivity.this, cityList);
		mCitySelectedAdapter = new CitySelectedAdapter(CitySelectActivity.this);
		mGvSelected.setAdapter(mCitySelectedAdapter);
		lvProvience.setAdapter(mAllCityAdapter);
		lvCity.setAdapter(mCityAdapter);
		provinceArea = new AreaInfo();
		cityArea = new AreaInfo();
		locatProvinArea = new AreaInfo();
		locatCityArea = new AreaInfo();

		mProgressDialogHelper = new ProgressDialogHelper(this);
		// WEG mode hides the location-selected row and loads provinces through the manager;
		// otherwise the row is shown and provinces come from ApiAddress.
		if(isTypeWEG)
		{
			mLlLocationSelected.setVisibility(View.GONE);
			getWEGLocations("");
		}else{
			mLlLocationSelected.setVisibility(View.VISIBLE);
			getDefaultProvinceList();
		}
	}

	/**
	 * Plain Android location callbacks; this activity leaves them empty and acts only on the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location)
	{

	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
	@Override
	public void onProviderEnabled(String provider)
	{

	}
	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onLocationChanged(AMapLocation mAMapLocation)
	{
		// Only fixes whose AMap error code is 0 are used; a non-zero code is only logged.
		if (mAMapLocation != null && mAMapLocation.getAMapException().getErrorCode() == 0)
		{
			// A city equal to the text "null" is rejected as well as a null reference.
			if (mAMapLocation.getCity() != null && !mAMapLocation.getCity().equals("null"))
			{
				String city = mAMapLocation.getCity();
				// For a city name ending in "市", that last character is dropped for tvLocate only;
				// cityStr below keeps the unmodified value for the city match.
				if (city.endsWith("市"))
				{
					city = city.substring(0, city.length() - 1);
				}

				tvLocate.setText(city);
				String provinceStr = mAMapLocation.getProvince();
				String cityStr = mAMapLocation.getCity();
				// The province loses a trailing "省" before an exact name comparison with
				// provinceList. If provinces have not loaded yet, the list is still empty and no
				// match is found.
				if (provinceStr.endsWith("省"))
				{
					provinceStr = provinceStr.substring(0, provinceStr.length() - 1);
				}
				locatProvinArea = provinceList != null ? provinceCompare(provinceList, provinceStr) : null;
				if (locatProvinArea != null)
				{
					// The matched catalogue name is passed instead of the AMap string, so the city
					// lookup uses the catalogue's spelling.
					getDefaultCityList(locatProvinArea.getAreaName(), cityStr);
				}

			}

		} else if (mAMapLocation != null)
		{

			LogUtils.d("Location ERR:" + mAMapLocation.getAMapException().getErrorCode());

		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Updates were requested only when location is enabled, so mLocationManagerProxy is
		// non-null in exactly this branch.
		if (!isShutDownLBS)
		{
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 在省级列表中查找定位到的省，找不到时返回null
	 */
	private AreaInfo provinceCompare(List<AreaInfo> locateProvince, String locatProvince)
	{

		// Exact, case-sensitive scan in which the first hit wins; null when no name matches.
		for (int i = 0; i < locateProvince.size(); i++)
		{
			if (locatProvince.equals(locateProvince.get(i).getAreaName()))
			{
				return locateProvince.get(i);
			}
		}
		return null;
	}

	/**
	 * 省级地点的适配器
	 */
	class AllCityAdapter extends BaseAdapter
	{
		private Context mContext;

		public AllCityAdapter(Context context)
		{
			this.mContext = context;
		}
		@Override
		public int getCount()
		{
			// The outer provinceList field is read on every call, so reassigning it and notifying
			// is enough; null gives 0 rows.
			return provinceList != null ? provinceList.size() : 0;
		}
		@Override
		public Object getItem(int location)
		{
			return provinceList.get(location);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				// Each row is inflated once and reused through the ViewHolder tag; only the name
				// text is bound per position.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_select_province_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTvCityName.setText(provinceList.get(position).getAreaName());
			return convertView;
		}

		class ViewHolder
		{
			@ViewInject(R.id.text_cityName)
			TextView mTvCityName;
			@ViewInject(R.id.ivTonext)
			ImageView mIvToNext;
			@ViewInject(R.id.ivIsSelected)
			ImageView mIvIsSelected;

			public ViewHolder(View view)
			{
				ViewUtils.inject(this, view);
			}
		}

	}

	/**
	 * 市级地点的适配器
	 */
	class CityAdapter extends BaseAdapter
	{
		private Context mContext;

		/**
		 * Rows come from the outer cityList field read on each call, so reassigning that field and
		 * notifying refreshes the list.
		 */
		public CityAdapter(Context context, List<AreaInfo> cities)
		{
			this.mContext = context;
		}

		@Override
		public int getCount()
		{
			return cityList != null ? cityList.size() : 0;
		}

		@Override
		public Object getItem(int location)
		{
			return cityList.get(location);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_select_province_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTvCityName.setText(cityList.get(position).getAreaName());
			return convertView;
		}

		class ViewHolder
		{
			@ViewInject(R.id.text_cityName)
			TextView mTvCityName;
			@ViewInject(R.id.ivTonext)
			ImageView mIvToNext;
			@ViewInject(R.id.ivIsSelected)
			ImageView mIvIsSelected;

			public ViewHolder(View view)
			{
				ViewUtils.inject(this, view);
			}
		}

	}

	/**
	 * 所选城市的适配器
	 */
	class CitySelectedAdapter extends BaseAdapter
	{
		private Context mContext;

		public CitySelectedAdapter(Context context)
		{
			this.mContext = context;
		}

		@Override
		public int getCount()
		{
			// No null guard: citySelectedList is created in doBusiness before this adapter is
			// attached.
			return citySelectedList.size();
		}

		@Override
		public Object getItem(int location)
		{
			return citySelectedList.get(location);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_select, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// 如果该地址的市级地点为空，则展示省级地点
			if (citySelectedList.get(position).getChildArea().getAreaName().isEmpty())
			{
				holder.mTvCitySelected.setText(citySelectedList.get(position).getParentArea().getAreaName());
			} else
			{
				holder.mTvCitySelected.setText(citySelectedList.get(position).getChildArea().getAreaName());
			}
			holder.mIvDele.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Clears the whole list, not just this row; since the list holds at most one
					// entry, that removes the shown one.
					citySelectedList.clear();
					mCitySelectedAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder
		{
			@ViewInject(R.id.tv_city_selected_city)
			TextView mTvCitySelected;
			@ViewInject(R.id.iv_city_selected_dele)
			ImageView mIvDele;

			public ViewHolder(View view)
			{
				ViewUtils.inject(this, view);
			}
		}

	}
	
	/**
	 * 点击定位到的城市时，返回定位所在的省市
	 */
	private class LocateCityOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Returns the located province and city. locatCityArea is null or cleared when the
			// last lookup in getDefaultCityList(String, String) found no match.
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			FamilyAreaInfo mFamilyAreaInfo = new FamilyAreaInfo();
			mFamilyAreaInfo.setParentArea(locatProvinArea);
			mFamilyAreaInfo.setChildArea(locatCityArea);
			mBundle.putSerializable(CITY_SELECTED, mFamilyAreaInfo);
			intent.putExtras(mBundle);
			if(isTypeWEG)
			{
				setResult(RESULT_OK, intent);
			}else{
				setResult(RESULT_OK, intent);
			}
			finish();
			
		}
	}
}
