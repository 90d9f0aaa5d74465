/*
 * Shows a hotel's facilities, its description and nearby reference points, all taken from the
 * detail object passed in the launching intent. doBusiness joins the service descriptions into one
 * facilities line, removes "<br>" tags from the description and binds the reference points to a
 * list. Because the list sits inside a scroll view, its height is set by measuring every row, and
 * the scroll view is then returned to the top.
 */
package com.ixdarel.mall.activity.hotelbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.response.hotelbook.HotelRefPointsAo;
import com.ixdarel.mall.response.hotelbook.HotelServicesAo;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryDetailRespense;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HotelIntroductionActivity extends TitleBaseActivity {

	@ViewInject(R.id.hotel_facilities)
	private TextView hotelFacilities;
	@ViewInject(R.id.hotel_introdution)
	private TextView hotelIntrodution;
	@ViewInject(R.id.hotel_introduction_list)
	private ListView hotelIntroductionList;
	@ViewInject(R.id.hotel_introcdution_scrollview)
	private ScrollView mScrollView;
	/**
	 * Both lists are replaced in doBusiness by the lists of the detail object.
	 */
	private List<HotelRefPointsAo> hotelRefpointList = new ArrayList<HotelRefPointsAo>();
	private List<HotelServicesAo> hotelServicesList = new ArrayList<HotelServicesAo>();
	private JavaHotelQueryDetailRespense.HotelDetailInfo mHotelDetailInfo;
	private HotelHotelRefPointsAdapter mHotelHotelRefPointsAdapter;
	private String hotelRefpointListStr;
	private String hotelFacilitiesStr;
	private List<String> hotelServicesListStr;

	@Override
	public void doBusiness(Context mContext) {
		// Requires the "mHotelDetailInfo" extra, which is put there by the introduction click in
		// HotelDetailIndexActivity; every later step reads this object.
		mHotelDetailInfo = (JavaHotelQueryDetailRespense.HotelDetailInfo) getIntent().getExtras().getSerializable("mHotelDetailInfo");
		hotelRefpointList = mHotelDetailInfo.getHotelRefPoints();
		hotelServicesList = mHotelDetailInfo.getHotelServices();
		hotelServicesListStr = new ArrayList<String>();
		// The services list must be non-null here, unlike the reference points, which the adapter
		// accepts as null.
		for (int i = 0; i < hotelServicesList.size(); i++) {
			hotelServicesListStr.add(hotelServicesList.get(i).getDescriptiveText());
		}
		StringBuilder sb = new StringBuilder();
		// A separator follows every entry, including the last one: services "A" and "B" give
		// "A、B、", and an empty list gives an empty string.
		for (String str : hotelServicesListStr) {
			sb.append(str + "、");
		}
		hotelFacilitiesStr = sb.toString();
		
		
		hotelFacilities.setText(hotelFacilitiesStr);
		// Only the exact lowercase "<br>" is removed, and the description must be non-null.
		hotelIntrodution.setText(mHotelDetailInfo.getHotelDescription().replace("<br>", ""));
		mHotelHotelRefPointsAdapter = new HotelHotelRefPointsAdapter(this, hotelRefpointList);
		hotelIntroductionList.setAdapter(mHotelHotelRefPointsAdapter);
		if (mHotelHotelRefPointsAdapter != null) {
			// size the list to its full content height so it can sit inside the scroll view
			int totalHeight = 0;
			for (int i = 0; i < mHotelHotelRefPointsAdapter.getCount(); i++) {
				View listItem = mHotelHotelRefPointsAdapter.getView(i, null, hotelIntroductionList);
				// measure(0, 0) passes unspecified size specs for both dimensions, so each row
				// reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = hotelIntroductionList.getLayoutParams();
			// The height is the rows plus one divider between each pair. For example, three rows
			// of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
			params.height = totalHeight + hotelIntroductionList.getDividerHeight() * (hotelIntroductionList.getCount() - 1);
			hotelIntroductionList.setLayoutParams(params);
			// Returns the scroll view to the top after the list has been resized.
			scrollTop();
		}
	}
	@Override
	public void initView() {
		setHeaderTitle(R.string.hotel_brand_area_screen_title);
		setContentView(R.layout.hotel_introduce_detail_activity);
		ViewUtils.inject(this);

	}

	public void scrollTop() {
		mScrollView.scrollTo(0, 0);
	}

	/**
	 * Binds HotelRefPointsAo entries to rows that show a name and a description, reusing views
	 * through a ViewHolder tag.
	 */
	public class HotelHotelRefPointsAdapter extends BaseAdapter {

		private List<HotelRefPointsAo> hotelRefpointList;
		private Context mContext;

		public HotelHotelRefPointsAdapter(Context mContext, List<HotelRefPointsAo> hotelRefpointList) {
			this.mContext = mContext;
			this.hotelRefpointList = hotelRefpointList;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, which also keeps the height-measuring loop in
			// doBusiness from running.
			return hotelRefpointList == null ? 0 : hotelRefpointList.size();
		}

		@Override
		public Object getItem(int position) {

			return hotelRefpointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_zhoubian, null);
				holder.RefPointName = (TextView) convertView.findViewById(R.id.refPoint_name);
				holder.descriptiveText = (TextView) convertView.findViewById(R.id.descriptiveText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			HotelRefPointsAo mHotelRefPointsAo = hotelRefpointList.get(position);
			holder.RefPointName.setText(mHotelRefPointsAo.getName());
			holder.descriptiveText.setText(mHotelRefPointsAo.getDescriptiveText());

			return convertView;
		}

		public final class ViewHolder {
			public TextView RefPointName;
			public TextView descriptiveText;
		}
	}
}
