/*
 * Shows one hotel's header details and its bookable room types, loading both through
 * HotelBookManager with the query object passed in the launching intent. doBusiness builds shared
 * image options and starts the detail request and the room-list request back to back, and each
 * success callback fills its own part of the screen, so either may arrive first. The detail
 * response sets isGetHotelDetailInfo, and the order button, the image gallery and the introduction
 * clicks do nothing until that flag is set. The room adapter shows each room's type, price, bed,
 * breakfast, pay way and availability, and passes the chosen room and the query on to the order
 * confirmation screen.
 */
package com.ixdarel.mall.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.HotelBookManager;
import com.ixdarel.mall.old.wujixian.activity.ImageScrDetailsActivity;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryRoomListRequest;
import com.ixdarel.mall.response.hotelbook.HotelImageAo;
import com.ixdarel.mall.response.hotelbook.HotelRefPointsAo;
import com.ixdarel.mall.response.hotelbook.HotelRoomAO;
import com.ixdarel.mall.response.hotelbook.HotelServicesAo;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryDetailRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryRoomListRespense;
import com.ixdarel.mall.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelDetailIndexActivity extends TitleBaseActivity {

	private HotelRoomListAdapter mHotelRoomListAdapter;
	/**
	 * Room query read from the intent extra "mGetHotelRoomListAo"; it supplies city, hotel, dates
	 * and paging to both requests and is forwarded unchanged to the order screen.
	 */
	private JavaHotelQueryRoomListRequest.GetHotelRoomListAo mGetHotelRoomListAo;
	/**
	 * Replaced by the response list on each successful room load; the adapter holds this same list
	 * reference.
	 */
	private List<HotelRoomAO> mHotelRoomAOs;

	private JavaHotelQueryDetailRespense.HotelDetailInfo mHotelDetailInfo;

	@ViewInject(R.id.hotel_brand_image)
	private ImageView hotelBrandImage;
	@ViewInject(R.id.hotel_brand_name)
	private TextView hotelBrandName;
	@ViewInject(R.id.hotel_star_class)
	private TextView hotelStarClass;
	@ViewInject(R.id.hotel_info)
	private TextView hotelInfo;
	@ViewInject(R.id.hotel_image_page_tv)
	private TextView hotelImagePageTv;

	@ViewInject(R.id.hotel_room_list)
	private ListView hotelRoomList;
	private List<HotelRefPointsAo> hotelRefpointList;
	private List<HotelImageAo> hotelImageList;
	/**
	 * Gallery image URLs in hotel image order; it stays null until the detail response is handled,
	 * and OnClickImageHotel relies on the flag check to avoid sending it early.
	 */
	private List<String> ls;
	private List<HotelServicesAo> hotelServicesList;
	private DisplayImageOptions options;
	/**
	 * Set only after a successful detail response; it gates every click path that reads
	 * mHotelDetailInfo or ls.
	 */
	protected boolean isGetHotelDetailInfo = false;

	@Override
	public void doBusiness(Context mContext) {
		mGetHotelRoomListAo = new JavaHotelQueryRoomListRequest.GetHotelRoomListAo();
		mHotelRoomAOs = new ArrayList<HotelRoomAO>();
		hotelRefpointList = new ArrayList<HotelRefPointsAo>();
		hotelImageList = new ArrayList<HotelImageAo>();
		hotelServicesList = new ArrayList<HotelServicesAo>();
		// Requires the launching intent's extras to hold this key, because the query drives both
		// requests below.
		mGetHotelRoomListAo = (JavaHotelQueryRoomListRequest.GetHotelRoomListAo) getIntent().getExtras().getSerializable("mGetHotelRoomListAo");

		// Shared by the hotel icon and every room image. Views are cleared before loading so
		// recycled rows do not show a stale picture, and loads wait 500 ms. Results are cached in
		// memory and on disk, decoding downsamples by powers of two, and ARGB_4444 uses two bytes
		// per pixel.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).delayBeforeLoading(500).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444).handler(new Handler()).build();

		// Both requests start without waiting for each other, and no order between their callbacks
		// is assumed; this is why the click handlers check isGetHotelDetailInfo.
		getHotelDetailInfo();
		getHotelRoomListInfo();
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.hotel_select_room_type_title);
		setContentView(R.layout.hotel_detail_index_activity);
		ViewUtils.inject(this);
	}

	private void getHotelRoomListInfo() {

		HotelBookManager.getInstance().getHotelRoom(this, mGetHotelRoomListAo.getCityCode(), mGetHotelRoomListAo.getHotelId(),
				mGetHotelRoomListAo.getStartDate(), mGetHotelRoomListAo.getEndDate(), mGetHotelRoomListAo.getPageIndex(),
				mGetHotelRoomListAo.getPageSize(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryRoomListRespense>(new OnCubeHttpResultListener<JavaHotelQueryRoomListRespense>() {
					@Override
					public void onSuccess(JavaHotelQueryRoomListRespense data) {

						// Only response code "0" counts as success; any other code leaves the
						// current list and adapter unchanged and shows no message.
						if ("0".equals(data.getRespCode())) {
							mHotelRoomAOs = data.getDataMap().getData();
							// A new adapter is built on each success and bound to the same list
							// reference the activity now holds.
							mHotelRoomListAdapter = new HotelRoomListAdapter(HotelDetailIndexActivity.this, mHotelRoomAOs);
							hotelRoomList.setAdapter(mHotelRoomListAdapter);
							mHotelRoomListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(FailData data) {
						getOperation().showMsg("获取数据失败");
					}
				}, this));

	}

	private void getHotelDetailInfo() {
		HotelBookManager.getInstance().getHotelDetailInfo(this, mGetHotelRoomListAo.getCityCode(), mGetHotelRoomListAo.getHotelId(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryDetailRespense>(new OnCubeHttpResultListener<JavaHotelQueryDetailRespense>() {

					@Override
					public void onSuccess(JavaHotelQueryDetailRespense data) {
						if ("0".equals(data.getRespCode())) {
							mHotelDetailInfo = data.getmHotelDetai();
							// The flag is set before the lists and header are filled, and both of
							// the following calls read mHotelDetailInfo.
							isGetHotelDetailInfo = true;
							toJSONParseArray();
							intHeaderView();
						}
					}

					@Override
					public void onFailure(FailData data) {
						getOperation().showMsg("获取数据失败");
					}
				}, this));
	}

	/**
	 * Copies the detail lists into fields and collects the image URLs in order for the gallery.
	 * Despite its name, this parses no JSON. If the image list is null, the URL list stays empty.
	 */
	private void toJSONParseArray() {
		hotelRefpointList = mHotelDetailInfo.getHotelRefPoints();
		hotelImageList = mHotelDetailInfo.getHotelImage();
		hotelServicesList = mHotelDetailInfo.getHotelServices();
		ls = new ArrayList<String>();
		if (hotelImageList != null) {
			for (int i = 0; i < hotelImageList.size(); i++) {
				ls.add(hotelImageList.get(i).getUrl());
			}
		}
	}

	private void intHeaderView() {

		// The icon is loaded only when Utils.isUrl accepts the address; otherwise the view keeps
		// what the layout shows.
		if (Utils.isUrl(mHotelDetailInfo.getIconUrl())) {
			ImageLoader.getInstance().displayImage(mHotelDetailInfo.getIconUrl(), hotelBrandImage, options);
		}
		hotelBrandName.setText(mHotelDetailInfo.getName());
		hotelStarClass.setText(Utils.changeStarName(mHotelDetailInfo.getStarRate()));
		hotelInfo.setText(mHotelDetailInfo.getHotelDescription());
		// Shows the image count with a suffix; for example, 5 images gives "5张". With no image
		// list, the text is left as laid out.
		if (hotelImageList != null) {
			hotelImagePageTv.setText(hotelImageList.size() + "张");
		}

	}

	/**
	 * Binds HotelRoomAO entries to row views with the view holder pattern; as an inner class it
	 * uses the activity's image options, resources, detail info and query.
	 */
	public class HotelRoomListAdapter extends BaseAdapter {

		private List<HotelRoomAO> mHotelRoomAOs;
		private Context mContext;

		public HotelRoomListAdapter(Context mContext, List<HotelRoomAO> mHotelRoomAOs) {
			this.mContext = mContext;
			this.mHotelRoomAOs = mHotelRoomAOs;
		}

		@Override
		public int getCount() {
			// getCount accepts a null list and reports zero rows, but getItem and getView assume
			// the list is non-null.
			return mHotelRoomAOs == null ? 0 : mHotelRoomAOs.size();
		}

		@Override
		public Object getItem(int position) {

			return mHotelRoomAOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its child views are cached in a ViewHolder tag; recycled
			// rows reuse that holder without further lookups.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.select_hotel_room_type_item, null);
				holder.hotelRoomType = (TextView) convertView.findViewById(R.id.hotel_room_type);
				holder.hotelBreafastRoomBedType = (TextView) convertView.findViewById(R.id.room_breakfast_paytype);
				holder.hotelRoomLeft = (TextView) convertView.findViewById(R.id.left_room);
				holder.hotelRoomAmountBeforeTax = (TextView) convertView.findViewById(R.id.room_value);
				holder.hotelRoomImage = (ImageView) convertView.findViewById(R.id.hotel_room_image);
				holder.toOrderhotelRoomBtn = (Button) convertView.findViewById(R.id.to_order);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			HotelRoomAO mHotelRoomAO = mHotelRoomAOs.get(position);
			holder.hotelRoomType.setText(mHotelRoomAO.getRoomTypeName());
			holder.hotelRoomAmountBeforeTax.setText(mHotelRoomAO.getAmountBeforeTax());
			// Bed code "3" selects the first label, and any other code, including null, selects
			// the second; breakfast code "0" means breakfast is included.
			String bedType = ("3".equals(mHotelRoomAO.getBedTypeCode()) ? "大床" : "双床");
			String breatFast = ("0".equals(mHotelRoomAO.getBreakfast()) ? "有早餐" : "无早餐");
			String payway = "到店支付";
			String mBreafastRoomBedPayway = bedType + "  " + breatFast + "  " + payway;
			// highlight the trailing pay-way text
			SpannableStringBuilder style = new SpannableStringBuilder(mBreafastRoomBedPayway);
			// The span always covers the last four characters, which matches the four-character
			// pay-way text. Example: bed code "3" and breakfast "1" give 大床, 无早餐 and 到店支付 joined
			// by two spaces, 13 characters in all, so characters 9 to 13 turn orange.
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.orange)),
					mBreafastRoomBedPayway.length() - 4,
					mBreafastRoomBedPayway.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.hotelBreafastRoomBedType.setText(style);
			// Only the exact, case-sensitive status "Open" enables ordering; every other value,
			// including null, disables the button.
			if ("Open".equals(mHotelRoomAO.getStatus())) {
				holder.hotelRoomLeft.setText("可预订");
				holder.toOrderhotelRoomBtn.setEnabled(true);
			} else {
				holder.toOrderhotelRoomBtn.setEnabled(false);
				holder.hotelRoomLeft.setText("不可预订");
			}
			if (Utils.isUrl(mHotelRoomAO.getImgUrl())) {
				ImageLoader.getInstance().displayImage(mHotelRoomAO.getImgUrl(), holder.hotelRoomImage,options);
			}
			// A listener is set on each bind and replaces the previous one, so a recycled button
			// always orders the row it currently shows.
			addListener(holder, position, parent);
			holder.hotelRoomImage.setTag(position);
			return convertView;
		}

		public final class ViewHolder {
			public TextView hotelRoomType;
			public TextView hotelBreafastRoomBedType;
			public TextView hotelRoomLeft;
			public TextView hotelRoomAmountBeforeTax;
			public ImageView hotelRoomImage;
			public Button toOrderhotelRoomBtn;
		}

		private void addListener(ViewHolder holder, final int position, final ViewGroup parent) {
			holder.toOrderhotelRoomBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored until the detail response arrives, because the hotel name
					// comes from mHotelDetailInfo.
					if (isGetHotelDetailInfo) {
						Bundle bundle = new Bundle();
						bundle.putString("hotelName", mHotelDetailInfo.getName());
						// The position is looked up at click time in the adapter's list, which
						// is the activity's list after a load.
						bundle.putSerializable("mHotelRoomAO", (Serializable) mHotelRoomAOs.get(position));
						bundle.putSerializable("mGetHotelRoomListAo", mGetHotelRoomListAo);
						// The check-in and check-out extra is copied through from this activity's
						// own intent; if the key is missing, null is passed.
						bundle.putSerializable("mCheckInAndOutDateAndWeekAO", getIntent().getExtras().getSerializable("mCheckInAndOutDateAndWeekAO"));
						getOperation().startActivity(HotelRoomOrderComfirmActivity.class, bundle);
					}
				}
			});
		}

	}

	/**
	 * Opens the gallery with the URL list under "list"; the flag ensures ls has already been built
	 * from the detail response.
	 */
	@OnClick(R.id.relative_hotel_image)
	private void OnClickImageHotel(View view) {
		if (isGetHotelDetailInfo) {
			Intent sIntent = new Intent(this, ImageScrDetailsActivity.class);
			sIntent.putExtra("list", (Serializable) ls);
			getOperation().startActivity(sIntent);
		}
	}

	/**
	 * Passes the whole detail object to HotelIntroductionActivity, which reads it under the same
	 * key.
	 */
	@OnClick(R.id.relative_hotel_brand)
	private void OnClickHotelIntrodution(View view) {
		if (isGetHotelDetailInfo) {
			Intent sIntent = new Intent(this, HotelIntroductionActivity.class);
			sIntent.putExtra("mHotelDetailInfo", mHotelDetailInfo);
			getOperation().startActivity(sIntent);
		}

	}
}
