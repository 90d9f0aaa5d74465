/*
 * Shows a hotel booking order detail, using the first hotel entry of the host
 * OrderDetailActivity's by-id detail. initViews lists the guests in a ListView sized to its rows,
 * then fills the hotel name, star level, address, stay dates with weekdays, arrival window, room
 * count and contact. The guest list is kept in a field and handed by reference to the inner
 * adapter, which renders one row per guest. The hotel icon is read from mHotelDetailInfo, which
 * getHotelDetailInfo replaces when a response carries code "0". initViews reads it only once,
 * while the view is being built.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.HotelBookManager;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.request.hotelbook.JavaHotelBookSubmitOrderRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryDetailRespense;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.time.DateTimeUtils;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailHotelFragment extends Fragment {

    private HotelOrderCustmoerAdapter mHotelOrderCustmoerAdapter;

	/**
	 * Starts as an empty list and is replaced by the passenger list of the detail entry; the
	 * adapter holds this same list reference.
	 */
	private List<JavaHotelBookSubmitOrderRequest.GuestsInfo> mGuestsInfos = new ArrayList<JavaHotelBookSubmitOrderRequest.GuestsInfo>();

	/**
	 * Starts as an empty object, so the icon lookup in initViews has an object to read before any
	 * detail response has arrived.
	 */
	private JavaHotelQueryDetailRespense.HotelDetailInfo mHotelDetailInfo = new JavaHotelQueryDetailRespense.HotelDetailInfo();
	/**
	 * Set by initViews and dereferenced by getHotelDetailInfo, so that request only works after
	 * initViews has found an entry.
	 */
	private JavaQueryOrdersByIdResponse.HotelOrderDetailDTO detailVO = null;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hotel_order_list_fragment, null);
		initViews(view);
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews(View view) {
        JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2();
        List<JavaQueryOrdersByIdResponse.HotelOrderDetailDTO> detailVOs = orderDetailV2.getHotelDetailVOsList();
        // Without at least one detail entry, detailVO stays null and the views keep their layout defaults.
        if (detailVOs != null && !detailVOs.isEmpty()) {
            detailVO = detailVOs.get(0);
        }
        if (detailVO == null) {
            // Returning here leaves every view, including the guest list, exactly as the layout
            // defines it.
            return;
        }
        mGuestsInfos = detailVO.getPassengers();
        ImageView hotelImageView = (ImageView) view.findViewById(R.id.hotel_brand_image);
        String hotelUrl = mHotelDetailInfo.getIconUrl();
        // The icon is only requested when the stored URL is non-empty and passes Utils.isUrl;
        // otherwise the image view keeps its layout default.
        if (!StringUtil.isNullOrEmpty(hotelUrl) && Utils.isUrl(hotelUrl)) {
            Picasso.with(getActivity()).load(hotelUrl).into(hotelImageView);
        }
		ListView check_in_name_id = (ListView) view.findViewById(R.id.check_in_name_id);
		mHotelOrderCustmoerAdapter = new HotelOrderCustmoerAdapter(getActivity(), mGuestsInfos);
		check_in_name_id.setAdapter(mHotelOrderCustmoerAdapter);

		// Size the list to fit all guests, since it sits inside a scrolling layout
		if (mHotelOrderCustmoerAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < mHotelOrderCustmoerAdapter.getCount(); i++) {
				// Each row is inflated fresh and measured with 0 specs, which equal
				// MeasureSpec.UNSPECIFIED, so it reports its natural height.
				View listItem = mHotelOrderCustmoerAdapter.getView(i, null, check_in_name_id);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = check_in_name_id.getLayoutParams();
			// The height is the rows plus the dividers between them: three rows of 60px with 2px
			// dividers give 180 + 2 × 2 = 184.
			params.height = totalHeight + (check_in_name_id.getDividerHeight() * (check_in_name_id.getCount() - 1));
			check_in_name_id.setLayoutParams(params);
        }

        TextView hotel_brand_name = (TextView) view.findViewById(R.id.hotel_brand_name);
        hotel_brand_name.setText(detailVO.getHotelName());
        TextView hotel_class = (TextView) view.findViewById(R.id.hotel_class);
        hotel_class.setText(Utils.changeStarName(detailVO.getHotelLevel()));
        TextView hotel_address = (TextView) view.findViewById(R.id.hotel_address);
        hotel_address.setText(detailVO.getAddress());
        // Stored dates use "T" between the date and the time; replacing it with a space gives the
        // form parsed by Utils.StrToDate.
        String checkInDateStr = detailVO.getCommonDate().replace("T", " ");
        String checkOutDatedStr =detailVO.getGoDate().replace("T", " ");
        Date checkInDate = Utils.StrToDate(checkInDateStr);
        Date checkOutDated = Utils.StrToDate(checkOutDatedStr);
        TextView check_in_hotel_date = (TextView) view.findViewById(R.id.check_in_hotel_date);
        // The first 11 characters show the date part and its trailing space, and the weekday comes
        // from the parsed Date. A string shorter than 11 characters makes subSequence throw.
        check_in_hotel_date.setText("入住：" + checkInDateStr.subSequence(0, 11) + "(" + DateTimeUtils.getPRCOfWeekDispLayV2(checkInDate) + ")");
        TextView check_out_hotel_date = (TextView) view.findViewById(R.id.check_out_hotel_date);
        check_out_hotel_date.setText("离店：" + checkOutDatedStr.subSequence(0, 11) + "(" + DateTimeUtils.getPRCOfWeekDispLayV2(checkOutDated) + ")");
        TextView arrive_time = (TextView) view.findViewById(R.id.arrive_time);
        arrive_time.setText("到店时间：" + detailVO.getToHotelTimeStart() + "-" + detailVO.getToHotelTimeEnd());
        TextView order_room_number = (TextView) view.findViewById(R.id.order_room_number);
        // The room count shown is the number of guests, and 0 when the list is null.
        order_room_number.setText("房间数:" + (mGuestsInfos == null ? 0 : mGuestsInfos.size()));
        TextView hotel_room_type = (TextView) view.findViewById(R.id.hotel_room_type);
        hotel_room_type.setText("入住房型：" + detailVO.getRoomType());
        TextView linkman_name = (TextView) view.findViewById(R.id.linkman_name);
        linkman_name.setText(detailVO.getContact());
        TextView linkman_name_phone = (TextView) view.findViewById(R.id.linkman_name_phone);
        linkman_name_phone.setText(detailVO.getContactMobile());
	}

    /**
     * Requests hotel detail for the entry's city and hotel codes. A success with code "0" replaces
     * mHotelDetailInfo, but the icon view is not reloaded here, so the new URL is only used by
     * views built afterwards.
     */
    private void getHotelDetailInfo() {
    	HotelBookManager.getInstance().getHotelDetailInfo(getActivity(), detailVO.getCityCode(), detailVO.getHotelCode(),
    			new AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryDetailRespense>(new OnCubeHttpResultListener<JavaHotelQueryDetailRespense>() {

					@Override
					public void onSuccess(JavaHotelQueryDetailRespense data) {
						// Any other response code keeps the current hotel info.
						if ("0".equals(data.getRespCode())) {
			                mHotelDetailInfo = data.getmHotelDetai();
			            }
					}

					@Override
					public void onFailure(FailData failData) {
						
					}
		}, getActivity()));
    }

	/**
	 * Renders one row per guest with the guest's name and ID number, reading the list given at
	 * construction rather than a copy.
	 */
	public class HotelOrderCustmoerAdapter extends BaseAdapter {

		private Context mContext;
		private List<JavaHotelBookSubmitOrderRequest.GuestsInfo> mGuestsInfoAOs;

		public HotelOrderCustmoerAdapter(Context context, List<JavaHotelBookSubmitOrderRequest.GuestsInfo> mGuestsInfos) {
			this.mContext = context;
			this.mGuestsInfoAOs = mGuestsInfos;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView stays empty and the height loop in
			// initViews runs no iterations.
			return (mGuestsInfoAOs == null ? 0 : mGuestsInfoAOs.size());
		}

		@Override
		public Object getItem(final int position) {
			// There is no bounds check; callers pass positions from 0 to getCount() - 1.
			return mGuestsInfoAOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// The first inflation stores the two TextViews in a holder saved as the view tag, and
			// recycled rows reuse them instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_order_list_custmoer_item, null);
				holder.custmoerRealName = (TextView) convertView.findViewById(R.id.real_name);
				holder.custmoerIdCardNum = (TextView) convertView.findViewById(R.id.customer_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JavaHotelBookSubmitOrderRequest.GuestsInfo mGuestsInfoAO = mGuestsInfoAOs.get(position);
			holder.custmoerRealName.setText(mGuestsInfoAO.getGuestName());
			holder.custmoerIdCardNum.setText(mGuestsInfoAO.getGuestIdNo());
			return convertView;
		}

		public final class ViewHolder {
			public TextView custmoerRealName;
			public TextView custmoerIdCardNum;
		}
	}
}
