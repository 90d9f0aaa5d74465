/*
 * Shows a paged, pull-to-refresh list of hotels for the search criteria passed in by the calling
 * screen, and opens a hotel's room list when a row is tapped. A pull or the automatic refresh at
 * start calls reload, which resets the paging state and bumps loadGeneration before loadData
 * fetches page 0 through HotelBookManager. Scrolling to the bottom and stopping calls loadData for
 * the next page, which appends to the list that the adapter shares. Three bottom tabs open filter
 * pickers, and their results rewrite the query fields on mGetHotelListAO and trigger a fresh
 * reload.
 */
package com.ixdarel.mall.activity.hotelbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryListRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryRoomListRequest;
import com.ixdarel.mall.response.hotelbook.CheckInAndOutDateAndWeekAO;
import com.ixdarel.mall.response.hotelbook.HotelAreaAO;
import com.ixdarel.mall.response.hotelbook.HotelBrandAO;
import com.ixdarel.mall.response.hotelbook.HotelInfoAO;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryListRespense;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 酒店查询列表页
 */
public class HotelQueryResultListShowActivity extends TitleBaseActivity {

	/**
	 * Last brand and area chosen in the filter pickers, kept only to copy their codes into the
	 * hotel query.
	 */
	private HotelAreaAO mHotelAreaAO;
	private HotelBrandAO mHotelBrandAO;

	private String clickTabItem = "1"; // 默认点击星级、价位筛选条件；
	/**
	 * Request codes passed to startActivityForResult, which onActivityResult uses to tell which
	 * picker has returned.
	 */
	private static final int REQUREST_CHOOSE_PRICE_STAR_CONDITION_2 = 1;
	private static final int REQUREST_CHOOSE_BRAND_CONDITION = 2;
	private static final int REQUREST_CHOOSE_AREA_CONDITION = 3;

	private String starName = "";

	/**
	 * Zero-based index of the next page to request, sent as a string; it rises only after a
	 * successful response that has data.
	 */
	private int pageNo = 0;
	private int pageSize = 10;
	/**
	 * Total hotel count reported by the server, which hasMore turns into a page count.
	 */
	private int totalCount = 0;

	/**
	 * The same list instance is handed to HotelListAdapter, so clear and addAll here change the
	 * rows shown once notifyDataSetChanged is called.
	 */
	private List<HotelInfoAO> mResultHotelInfoAOs = new ArrayList<HotelInfoAO>();

	private CheckInAndOutDateAndWeekAO mCheckInAndOutDateAndWeekAO;
	private JavaHotelQueryListRequest.GetHotelListAO mGetHotelListAO;
	private JavaHotelQueryRoomListRequest.GetHotelRoomListAo mGetHotelRoomListAo;

	@ViewInject(R.id.hotel_refresh_fl)
	private PtrClassicFrameLayout mRefresh;
	@ViewInject(R.id.hotel_query_list)
	private ListView hotelQueryList;

	@ViewInject(R.id.star_price_tab_bottom_image)
	private ImageView starPriceIcon;
	@ViewInject(R.id.brand_tab_bottom_image)
	private ImageView brandtIcon;
	@ViewInject(R.id.area_tab_bottom_image)
	private ImageView areaIcon;
	@ViewInject(R.id.star_price_tab_bottom)
	private TextView starPriceTabBottomTv;
	@ViewInject(R.id.brand_tab_bottom)
	private TextView brandTabBottomTv;
	@ViewInject(R.id.area_tab_bottom)
	private TextView areaTabBottomTv;

	private HotelListAdapter mHotelListAdapter;
	private View bottomNoRecordView;
	private View loadingView;

	/**
	 * Index just past the last visible row, kept up to date by onScroll and compared with the
	 * adapter count when scrolling stops.
	 */
	private int visibleLastIndex = 0;
	private boolean isOvertop = false;
	/**
	 * isFirst makes hasMore true before any page has loaded and makes loadComplet stop the
	 * pull-to-refresh header; isLoading blocks overlapping requests.
	 */
	private boolean isFirst = true;
	private boolean isLoading = false;
	/**
	 * Incremented by every reset; each request captures the value, and a response whose value no
	 * longer matches is dropped.
	 */
	private int loadGeneration = 0;

	private DisplayImageOptions options;

	@Override
	public void doBusiness(android.content.Context arg0) {
		mGetHotelListAO = new JavaHotelQueryListRequest.GetHotelListAO();
		mGetHotelRoomListAo = new JavaHotelQueryRoomListRequest.GetHotelRoomListAo();
		// The calling intent must carry the extras bundle with both serialized objects, or the
		// getExtras call and later calls on mGetHotelListAO fail.
		mGetHotelListAO = (JavaHotelQueryListRequest.GetHotelListAO) getIntent().getExtras().getSerializable("mGetHotelListAO");
		mCheckInAndOutDateAndWeekAO = (CheckInAndOutDateAndWeekAO) getIntent().getExtras().getSerializable(
				"mCheckInAndOutDateAndWeekAO");
		// Shared by every row: images are cached in memory and on disk, scaled down by powers of
		// two and decoded as ARGB_4444 to save memory.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler()).build();
		setListener();
		// The short delay lets the layout attach before autoRefresh runs, which shows the header
		// and calls onRefreshBegin, and from there reload.
		mRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefresh.autoRefresh();
			}
		}, 100);

		hotelQueryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the end-of-list footer has a position equal to the list size, so it is
				// ignored here.
				if (position != mResultHotelInfoAOs.size()) {
					mGetHotelRoomListAo.setCityCode(mGetHotelListAO.getCitycode());
					mGetHotelRoomListAo.setHotelId(mResultHotelInfoAOs.get(position).getHotelCode());
					mGetHotelRoomListAo.setStartDate(mGetHotelListAO.getStartdate());
					mGetHotelRoomListAo.setEndDate(mGetHotelListAO.getEnddate());
					// 房型从第一页取（酒店列表的页码与房型无关）
					mGetHotelRoomListAo.setPageIndex("0");
					mGetHotelRoomListAo.setPageSize("50");
					Intent intent = new Intent();
					intent.putExtra("mGetHotelRoomListAo", mGetHotelRoomListAo);
					intent.putExtra("mCheckInAndOutDateAndWeekAO", mCheckInAndOutDateAndWeekAO);
					intent.setClass(HotelQueryResultListShowActivity.this, HotelDetailIndexActivity.class);
					getOperation().startActivity(intent);
				}
			}
		});

	}

	@Override
	@SuppressLint("InflateParams")
	public void initView() {
		setHeaderTitle(R.string.hotel_query_title);
		setContentView(R.layout.hotel_query_list_activity);
		ViewUtils.inject(this);
		// Both footers are inflated once so that the same view instance can be removed in reset
		// and checked for in loadComplet.
		loadingView = LayoutInflater.from(this).inflate(R.layout.jd_product_list_footer_view_loading, null);
		bottomNoRecordView = LayoutInflater.from(this).inflate(R.layout.mycars_list_footer_view_buttom, null);
		mRefresh.setLastUpdateTimeRelateObject(this);
		mHotelListAdapter = new HotelListAdapter(this, mResultHotelInfoAOs);
		hotelQueryList.setAdapter(mHotelListAdapter);
	}

	private void setListener() {
		mRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reload();
			}

			// 列表滑动到顶部时才允许下拉刷新
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, hotelQueryList, header);
			}
		});

		// Paging is driven by scroll state: onScroll records visibleLastIndex, and on idle, if it
		// equals the item count, the next page loads. For example, with firstVisibleItem 4 and 6
		// visible rows, the index is 10, which matches 10 loaded hotels.
		hotelQueryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemCount = mHotelListAdapter.getCount();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemCount) {
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * Starts again from page 0 for pull-to-refresh and for changed filters.
	 */
	private void reload() {
		reset();
		loadData();
	}

	private void reset() {
		pageNo = 0;
		// Invalidates any request still in flight, so its late response cannot add old rows to the
		// cleared list.
		loadGeneration++;
		totalCount = 0;
		isFirst = true;
		// Cleared even while a request is running, so the new first page can be sent at once; the
		// old response is dropped by the generation check.
		isLoading = false;
		isOvertop = false;
		mResultHotelInfoAOs.clear();
		hotelQueryList.removeFooterView(bottomNoRecordView);
	}

	/**
	 * Uses Utils.getTotalPage with totalCount and pageSize. If it returns 3, pages 0, 1 and 2
	 * load, and after the third success pageNo is 3, so no further page is requested.
	 */
	private boolean hasMore() {
		return isFirst || Utils.getTotalPage(totalCount, pageSize) > pageNo;
	}

	/**
	 * Shared ending for success, failure and the no-more-data case; it clears isLoading so that
	 * the next scroll can load again.
	 */
	private void loadComplet() {
		if (isFirst) {
			mRefresh.refreshComplete();
		} else {
			if (hotelQueryList.getFooterViewsCount() > 0) {
				hotelQueryList.getAdapter();
			}
		}
		isLoading = false;
		isFirst = false;
		// The end-of-list footer is added only after hasMore has returned false, and only when it
		// is not already shown. reset removes it again, so it is never added twice.
		if (isOvertop && hotelQueryList.getFooterViewsCount() == 0) {
			hotelQueryList.addFooterView(bottomNoRecordView);
		}
	}

	/**
	 * Does nothing while a request is pending. Otherwise it either requests page pageNo with the
	 * current filters or, when no pages remain, marks the end of the list.
	 */
	private void loadData() {
		if (isLoading) {
			return;
		}
		if (hasMore()) {
			isLoading = true;
			// Captured so the callbacks below can tell whether a reload happened while the request
			// was in flight.
			final int generation = loadGeneration;
			HotelBookManager.getInstance()
					.getHotelList(
							this,
							mGetHotelListAO.getCitycode(),
							mGetHotelListAO.getStartdate(),
							mGetHotelListAO.getEnddate(),
							mGetHotelListAO.getStarGrade(),
							pageNo + "",
							pageSize + "",
							mGetHotelListAO.getAreaId(),
							mGetHotelListAO.getBrandCode(),
							mGetHotelListAO.getMinPrice(),
							mGetHotelListAO.getMaxPrice(),

							new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryListRespense>(
									new OnCubeHttpResultListener<JavaHotelQueryListRespense>() {

										@Override
										public void onSuccess(JavaHotelQueryListRespense data) {
											if (generation != loadGeneration) {
												return;
											}
											// Only response code "0" with a non-null data map
											// advances pageNo; any other answer leaves pageNo as
											// it was, so the next scroll to the bottom asks for
											// the same page again.
											if ("0".equals(data.getRespCode())) {
												if (data.getDataMap() != null) {
													List<HotelInfoAO> mNewHotelInfoAOs = data.getDataMap()
															.getHotelInfos();
													pageNo++;
													totalCount = data.getDataMap().getTotalCount();
													mResultHotelInfoAOs.addAll(mNewHotelInfoAOs);
													mHotelListAdapter.notifyDataSetChanged();
												}
											}
											// Called for every current response, even one without
											// data, so isLoading is always cleared and the refresh
											// header stops.
											loadComplet();
										}

										@Override
										public void onFailure(FailData failData) {
											if (generation != loadGeneration) {
												return;
											}
											loadComplet();

										}
									}, this));
		} else {
			// Setting isOvertop makes loadComplet add the end-of-list footer.
			isOvertop = true;
			loadComplet();
		}

	}

	/**
	 * clickTabItem is recorded before the picker opens, and ChangeTabBottomItem reads it only
	 * after a RESULT_OK comes back, so a cancelled picker leaves the highlighted tab as it was.
	 */
	@OnClick(R.id.star_price_tab_bottom_rl)
	private void OnClickPriceStarLL(View view) {
		clickTabItem = "1";
		getOperation().startActivityForResult(HotelPriceStarQueryConditionActivity.class, null,
				REQUREST_CHOOSE_PRICE_STAR_CONDITION_2);
		overridePendingTransition(R.anim.anim_raise_bottom_in_fast, 0);
	}

	@OnClick(R.id.brand_tab_bottom_rl)
	private void OnClickBrandLL(View view) {
		clickTabItem = "2";
		Bundle bundle = new Bundle();
		// The brand picker gets the marker "brand", while the area picker gets an empty string;
		// both also get the current selection and the city code.
		bundle.putString("withContionList", "brand");
		bundle.putString("contionValue", mGetHotelListAO.getBrandCode());
		bundle.putString("cityCode", mGetHotelListAO.getCitycode());
		getOperation().startActivityForResult(HotelBrandAndAreaScreenActivity.class, bundle,
				REQUREST_CHOOSE_BRAND_CONDITION);
	}

	@OnClick(R.id.area_tab_bottom_rl)
	private void OnClickAreaLL(View view) {
		clickTabItem = "3";
		Bundle bundle = new Bundle();
		bundle.putString("withContionList", "");
		bundle.putString("contionValue", mGetHotelListAO.getAreaId());
		bundle.putString("cityCode", mGetHotelListAO.getCitycode());
		getOperation().startActivityForResult(HotelBrandAndAreaScreenActivity.class, bundle,
				REQUREST_CHOOSE_AREA_CONDITION);
	}

	/**
	 * Highlights exactly the tab that matches clickTabItem, "1", "2" or "3", with the accent color
	 * and icon, and resets the other two tabs to their plain icons and light black text.
	 */
	private void ChangeTabBottomItem() {
		if ("1".equals(clickTabItem)) {
			starPriceIcon.setBackgroundResource(R.drawable.star_price_select_icon);
			brandtIcon.setBackgroundResource(R.drawable.brand_no_select_icon);
			areaIcon.setBackgroundResource(R.drawable.area_no_select_icon);
			starPriceTabBottomTv.setTextColor(Color.parseColor("#E71E28"));
			brandTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
			areaTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
		}
		if ("2".equals(clickTabItem)) {
			starPriceIcon.setBackgroundResource(R.drawable.hotel_price_star_firt_icon);
			brandtIcon.setBackgroundResource(R.drawable.brand_selected_icon);
			areaIcon.setBackgroundResource(R.drawable.area_no_select_icon);
			starPriceTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
			brandTabBottomTv.setTextColor(Color.parseColor("#E71E28"));
			areaTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
		}
		if ("3".equals(clickTabItem)) {
			starPriceIcon.setBackgroundResource(R.drawable.hotel_price_star_firt_icon);
			brandtIcon.setBackgroundResource(R.drawable.brand_no_select_icon);
			areaIcon.setBackgroundResource(R.drawable.area_select_icon);
			starPriceTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
			brandTabBottomTv.setTextColor(getResources().getColor(R.color.light_black));
			areaTabBottomTv.setTextColor(Color.parseColor("#E71E28"));
		}
	}

	/**
	 * Each branch runs only on RESULT_OK. It copies the chosen filter values into mGetHotelListAO
	 * before reload, so that the new first page uses them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUREST_CHOOSE_PRICE_STAR_CONDITION_2 && resultCode == Activity.RESULT_OK) {
			mGetHotelListAO.setStarGrade(data.getStringExtra("starRecode"));
			mGetHotelListAO.setMinPrice(data.getStringExtra("minPrice"));
			mGetHotelListAO.setMaxPrice(data.getStringExtra("maxPrice"));
			reload();
			ChangeTabBottomItem();
		}

		if (requestCode == REQUREST_CHOOSE_BRAND_CONDITION && resultCode == Activity.RESULT_OK) {
			// The brand and area results must carry a serialized object under the given key, since
			// getBrandCode and getAreaid are called on it directly.
			mHotelBrandAO = (HotelBrandAO) data.getSerializableExtra("mHotelBrandAO");
			mGetHotelListAO.setBrandCode(mHotelBrandAO.getBrandCode());
			reload();
			ChangeTabBottomItem();
		}

		if (requestCode == REQUREST_CHOOSE_AREA_CONDITION && resultCode == Activity.RESULT_OK) {
			mHotelAreaAO = (HotelAreaAO) data.getSerializableExtra("mHotelAreaAO");
			mGetHotelListAO.setAreaId(mHotelAreaAO.getAreaid());
			reload();
			ChangeTabBottomItem();
		}

	}

	/**
	 * Non-static inner class, so getView can reach the activity's shared image options.
	 */
	public class HotelListAdapter extends BaseAdapter {

		private Context mContext;
		private List<HotelInfoAO> mHotelInfoAOs;

		public HotelListAdapter(Context context, List<HotelInfoAO> mHotelInfoAOs) {
			this.mContext = context;
			this.mHotelInfoAOs = mHotelInfoAOs;
		}

		/**
		 * Counts only hotels, not footers, which is why the scroll check compares visibleLastIndex
		 * with this value.
		 */
		public int getCount() {
			return (mHotelInfoAOs == null) ? 0 : mHotelInfoAOs.size();
		}

		public Object getItem(int position) {
			return mHotelInfoAOs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row inflates the layout and stores its child views in a
			// ViewHolder tag, and a reused row reads them back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_list_item, null);
				holder.hotelBrandName = (TextView) convertView.findViewById(R.id.hotel_brand_name);
				holder.hotelStarClass = (TextView) convertView.findViewById(R.id.hotel_star_class);
				holder.hotelAddress = (TextView) convertView.findViewById(R.id.hotel_address);
				holder.hotelPriceValue = (TextView) convertView.findViewById(R.id.hotel_price_value);
				holder.hotelBrandImage = (ImageView) convertView.findViewById(R.id.hotel_brand_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HotelInfoAO mHotelInfoAO = this.mHotelInfoAOs.get(position);
			holder.hotelBrandName.setText(mHotelInfoAO.getHotelName());
			holder.hotelStarClass.setText(Utils.changeStarName(mHotelInfoAO.getStarRate()));
			holder.hotelAddress.setText(mHotelInfoAO.getAddress());
			holder.hotelPriceValue.setText("¥" + mHotelInfoAO.getMinPrice());
			// The image loader is called only for a value that Utils.isUrl accepts.
			if (Utils.isUrl(mHotelInfoAO.getHotelImage())) {
			    ImageLoader.getInstance().displayImage(mHotelInfoAO.getHotelImage(), holder.hotelBrandImage , options);
			}
			addListener(holder, position, parent);
			// Tags the image with its row position, which changes whenever the recycled view is
			// bound to another row.
			holder.hotelBrandImage.setTag(position);
			return convertView;
		}

		private void addListener(ViewHolder holder, int position, ViewGroup parent) {
			holder.hotelBrandImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		/**
		 * Caches the child views of one row so that findViewById runs once per inflated view.
		 */
		public final class ViewHolder {
			public TextView hotelBrandName;
			public TextView hotelStarClass;
			public TextView hotelAddress;
			public TextView hotelPriceValue;
			public ImageView hotelBrandImage;
		}
	}

}
