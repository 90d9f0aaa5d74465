/*
 * Shows a single-choice list of hotel brands, or of trading areas for a city, depending on the
 * "withContionList" extra, and returns the tapped entry to the caller. doBusiness reads the
 * extras, sets the title and starts one request through HotelBookManager. When the response code
 * is "0", the success callback puts a "不限" entry with an empty code first, adds the server's
 * entries, sets totalCount and only then builds the inner adapter. That adapter reads totalCount
 * and the same lists from the activity, and it marks the row whose code equals contionValue, or
 * row 0 when that value is empty. A tap puts the chosen object in the result Intent with RESULT_OK
 * and finishes the activity.
 */
package com.ixdarel.mall.activity.hotelbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.HotelBookManager;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.hotelbook.HotelAreaAO;
import com.ixdarel.mall.response.hotelbook.HotelBrandAO;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryAreaListRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryBrandListRespense;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelBrandAndAreaScreenActivity extends TitleBaseActivity {

	@ViewInject(R.id.brand_area_list)
	private ListView brandAreaList;
	/**
	 * Row count shared with the adapter: getCount and the selection loops read this field, not the
	 * list sizes. It is set to the filled list's size on success and to 0 on failure.
	 */
	private int totalCount;
	/**
	 * Entries are appended, not replaced. In area mode this list stays empty but is still handed
	 * to the adapter.
	 */
	private List<HotelBrandAO> mHotelBrandAOs = new ArrayList<HotelBrandAO>();
	private List<HotelAreaAO> mHotelAreaAOs = new ArrayList<HotelAreaAO>();
	/**
	 * Mode flag from the intent: "brand" selects brands, and any other value, null included,
	 * selects areas.
	 */
	private String withContionList;
	private String cityCode;
	/**
	 * Code of the entry the caller already chose, compared with getBrandCode or getAreaid to
	 * pre-mark a row.
	 */
	private String contionValue;
	/**
	 * Null until a successful response builds it. Before that the list has no adapter and so no
	 * rows to tap, which keeps the click listener from reaching it.
	 */
	private HotelBrandOrAreaListAdapter hotelBrandOrAreaListAdapter;

	@Override
	public void doBusiness(Context mContext) {
		// 获取传过来的数据
		withContionList = getIntent().getExtras().getString("withContionList");
		contionValue = getIntent().getExtras().getString("contionValue");
		cityCode = getIntent().getExtras().getString("cityCode");
		if ("brand".equals(withContionList)) {
			setHeaderTitle(R.string.hotel_query_brand);
		} else {
			setHeaderTitle(R.string.hotel_query_trading_area);
		}
		// 数据初始化
		IntData();
		// 对品牌和商圈的选择
		selectionContion();
	}

	/**
	 * Shows the loading dialog before the request; the success callback closes it for any response
	 * code, and so does the failure callback.
	 */
	private void IntData() {
		// 显示加载框
		showProgress();
		if ("brand".equals(withContionList)) {
			getHotelBrandInfo();
		} else {
			getHotelAreaInfo();
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.hotel_brand_area_screen_activity);
		ViewUtils.inject(this);
	}

	/**
	 * 获取品牌
	 */
	private void getHotelBrandInfo() {
		HotelBookManager
				.getInstance()
				.getHotelBrand(
						this,
						"0",
						"500",
						new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryBrandListRespense>(
								new OnCubeHttpResultListener<JavaHotelQueryBrandListRespense>() {

									@Override
									public void onSuccess(JavaHotelQueryBrandListRespense data) {
										// The list is built only when the response code is "0";
										// any other code closes the dialog and leaves the list
										// empty (the response handler shows the server's message).
										if ("0".equals(data.getRespCode())) {
											// On success row 0 is the "不限" entry with an empty
											// brand code, the row an empty contionValue selects in
											// getView. Server brands follow, so three brands give
											// a list of four and totalCount 4.
											HotelBrandAO mHotelBrandAO = new HotelBrandAO();
											mHotelBrandAO.setValue("不限");
											mHotelBrandAO.setBrandCode("");
											mHotelBrandAOs.add(mHotelBrandAO);
											for (int i = 0; i < data
													.getDataMap().getBrands().size(); i++) {
												mHotelBrandAOs.add(data
														.getDataMap()
														.getBrands().get(i));
											}
											// totalCount must be set before the adapter is
											// constructed, because the constructor's initSelected
											// fills the selected map for positions 0 to
											// totalCount-1, and getView unboxes
											// selected.get(position).
											totalCount = mHotelBrandAOs.size();
											hotelBrandOrAreaListAdapter = new HotelBrandOrAreaListAdapter(
													HotelBrandAndAreaScreenActivity.this,
													mHotelBrandAOs,
													mHotelAreaAOs,
													withContionList,
													contionValue);
											brandAreaList
													.setAdapter(hotelBrandOrAreaListAdapter);
											hotelBrandOrAreaListAdapter
													.notifyDataSetChanged();
										}
										cancelProgress();
									}

									@Override
									public void onFailure(FailData failData) {
										// On failure the list gets no adapter, so nothing can be
										// tapped and no result is set before the user leaves.
										getOperation().showMsg("获取数据失败");
										totalCount = 0;
										cancelProgress();
									}
								}, this));
	}

	/**
	 * Same flow as getHotelBrandInfo for the city's trading areas: first the "不限" entry with an
	 * empty area id, then the server's areas, then totalCount, then the adapter.
	 */
	private void getHotelAreaInfo() {
		HotelBookManager.getInstance().getHotelArea(
				this,
				cityCode,
				new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryAreaListRespense>(
						new OnCubeHttpResultListener<JavaHotelQueryAreaListRespense>() {

							@Override
							public void onSuccess(JavaHotelQueryAreaListRespense data) {
								if ("0".equals(data.getRespCode())) {
									HotelAreaAO mHotelAreaAO = new HotelAreaAO();
									mHotelAreaAO.setAreaname("不限");
									mHotelAreaAO.setAreaid("");
									mHotelAreaAOs.add(mHotelAreaAO);
									for (int i = 0; i < data.getDataMap()
											.getAreas().size(); i++) {
										mHotelAreaAOs.add(data.getDataMap()
												.getAreas().get(i));
									}
									totalCount = mHotelAreaAOs.size();
									hotelBrandOrAreaListAdapter = new HotelBrandOrAreaListAdapter(
											HotelBrandAndAreaScreenActivity.this,
											mHotelBrandAOs, mHotelAreaAOs,
											withContionList, contionValue);
									brandAreaList
											.setAdapter(hotelBrandOrAreaListAdapter);
									hotelBrandOrAreaListAdapter
											.notifyDataSetChanged();
								}
								cancelProgress();
							}

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("获取数据失败");
								totalCount = 0;
								cancelProgress();
							}
						}, this));
	}

	/**
	 * Registered right after the request starts, but it only fires once a successful response has
	 * given the list rows.
	 */
	private void selectionContion() {
		brandAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				// Position indexes the same list the adapter draws, so tapping row 0 returns the
				// "不限" entry with an empty code.
				if ("brand".equals(withContionList)) {
					in.putExtra("mHotelBrandAO",
							(Serializable) mHotelBrandAOs.get(position));
				} else {
					in.putExtra("mHotelAreaAO",
							(Serializable) mHotelAreaAOs.get(position));
				}
				setResult(Activity.RESULT_OK, in);
				// updateSelect marks the tapped row, and changValue keeps getView from overriding
				// that mark when the list redraws before finishing.
				hotelBrandOrAreaListAdapter.updateSelect(position);
				hotelBrandOrAreaListAdapter.changValue();
				hotelBrandOrAreaListAdapter.notifyDataSetChanged();
				finish();
			}
		});
	}

	/**
	 * Inner adapter that reads the activity's totalCount and holds references to the activity's
	 * own lists, so each row shows the same object the click listener returns.
	 */
	public class HotelBrandOrAreaListAdapter extends BaseAdapter {

		private Context mContext;
		private List<HotelBrandAO> mHotelBrandAOs;
		private List<HotelAreaAO> mHotelAreaAOs;
		private String withList;
		private String value;
		/**
		 * Maps each position from 0 to totalCount-1 to a selected flag; after updateSelect exactly
		 * that one position is true.
		 */
		public HashMap<Integer, Boolean> selected;

		public HotelBrandOrAreaListAdapter(Context mContext,
				List<HotelBrandAO> mHotelBrandAOs,
				List<HotelAreaAO> mHotelAreaAOs, String withList, String value) {
			this.mContext = mContext;
			this.withList = withList;
			this.value = value;
			this.mHotelBrandAOs = mHotelBrandAOs;
			this.mHotelAreaAOs = mHotelAreaAOs;
			initSelected();
		}

		@Override
		public int getCount() {
			// Returns totalCount rather than a list size; after a successful load the two are
			// equal.
			int temp = 0;
			if ("brand".equals(withList)) {
				if (mHotelBrandAOs != null)
					temp = totalCount;
			} else {
				if (mHotelAreaAOs != null)
					temp = totalCount;
			}
			return temp;
		}

		@Override
		public Object getItem(int position) {
			Object temp = null;
			if ("brand".equals(withList)) {
				temp = mHotelBrandAOs.get(position);
			} else {
				temp = mHotelAreaAOs.get(position);
			}
			return temp;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("UseSparseArrays")
		public void initSelected() {
			selected = new HashMap<Integer, Boolean>();
			if ("brand".equals(withList)) {
				for (int i = 0; i < totalCount; i++) {
					selected.put(i, false);
				}
			} else {
				for (int i = 0; i < totalCount; i++) {
					selected.put(i, false);
				}
			}
		}
		
		/**
		 * A non-empty marker replaces the incoming code, so getView no longer falls back to row 0.
		 * A row is re-marked only if its code equals this marker.
		 */
		private void changValue(){
			value = "changValue";
		}

		/**
		 * Rewrites the whole map so only position is true. For example, updateSelect(2) with
		 * totalCount 4 gives false, false, true, false.
		 */
		public void updateSelect(int position) {
			if ("brand".equals(withList)) {
				for (int i = 0; i < totalCount; i++) {
					if (i == position) {
						selected.put(i, true);
					} else {
						selected.put(i, false);
					}
				}
			} else {
				for (int i = 0; i < totalCount; i++) {
					if (i == position) {
						selected.put(i, true);
					} else {
						selected.put(i, false);
					}
				}
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_payee_acount, null);
				holder.hotelBrandOrAreaName = (TextView) convertView
						.findViewById(R.id.payee_acount);
				holder.selectImage = (ImageView) convertView
						.findViewById(R.id.selecting_acount);
				holder.underLineItem = convertView.findViewById(R.id.under_line_item);
				holder.underLineItem_2 = convertView.findViewById(R.id.under_line_item_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the underlines and the text colour are reset on every bind
			// before the selection styling is applied.
			holder.underLineItem.setVisibility(View.GONE);
			holder.underLineItem_2.setVisibility(View.VISIBLE);
			holder.hotelBrandOrAreaName.setTextColor(getResources().getColor(
					R.color.normal_black));
			if ("brand".equals(withList)) {
				HotelBrandAO mHotelBrandAO = mHotelBrandAOs.get(position);
				
 				// Selection is decided while binding. An empty value marks row 0; otherwise the
 				// row whose brand code equals value marks itself and clears every other row. With
 				// value "B2" and codes "", "B1", "B2", binding row 2 leaves only index 2 true, and
 				// rows drawn before it stay unmarked.
 				if(StringUtil.isNullOrEmpty(value)){
					updateSelect(0);
				}else{
					if (value.equals(mHotelBrandAOs.get(position).getBrandCode())){
						updateSelect(position);
					}
				}
				if (selected.get(position)) {
					holder.selectImage
							.setImageResource(R.drawable.hotel_brand_area_screen_select);
					holder.hotelBrandOrAreaName.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					holder.selectImage
							.setImageResource(R.drawable.hotel_brand_area_screen_no_select);
					holder.hotelBrandOrAreaName.setTextColor(getResources().getColor(
							R.color.normal_black));
				}
				holder.hotelBrandOrAreaName.setText(mHotelBrandAO.getValue());
			} else {
				HotelAreaAO mHotelAreaAO = mHotelAreaAOs.get(position);
				// Same rule as the brand branch, matching value against the area id.
				if(StringUtil.isNullOrEmpty(value)){
					updateSelect(0);
				}else{
					if (value.equals(mHotelAreaAOs.get(position).getAreaid())){
						updateSelect(position);
					}
				}
				if (selected.get(position)) {
					holder.hotelBrandOrAreaName.setTextColor(getResources().getColor(
							R.color.red));
					holder.selectImage
							.setImageResource(R.drawable.hotel_brand_area_screen_select);
				} else {
					holder.hotelBrandOrAreaName.setTextColor(getResources().getColor(
							R.color.normal_black));
					holder.selectImage
							.setImageResource(R.drawable.hotel_brand_area_screen_no_select);
				}
				holder.hotelBrandOrAreaName.setText(mHotelAreaAO.getAreaname());
			}
			return convertView;
		}

		/**
		 * Holds the cached child views of item_payee_acount. It is stored as the row's tag, so
		 * recycled rows skip findViewById.
		 */
		public final class ViewHolder {

			public TextView hotelBrandOrAreaName;
			public View underLineItem;
			public ImageView selectImage;
			public View underLineItem_2;
		}

	}

}
