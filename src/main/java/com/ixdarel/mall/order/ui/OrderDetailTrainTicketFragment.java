/*
 * Shows a train ticket order: initViews reads the first TrainTicketDTO from the hosting
 * OrderDetailActivity and fills the station, time, date, train code, duration, ticket count, total
 * price and contact views. When the ticket list is null or empty it returns before touching any
 * view. Passenger rows come from the inner CustomerAdapter. It reads the fragment's passengers and
 * insuranceFee fields, so both are set before the adapter is attached. getTotalHeightofListView
 * then sizes the ListView to the summed height of all rows.
 */
package com.ixdarel.mall.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailTrainTicketFragment extends Fragment {
	
	private CustomerAdapter mCustomerAdapter;
	
	private List<JavaQueryOrdersByIdResponse.PassengerForTrainTicket> passengers;
	
	/**
	 * Replaced with the ticket's safePrice in initViews; every passenger row shows this same value
	 * followed by "元".
	 */
	private String insuranceFee = "0";//保险费

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.order_detail_train_ticket_fragment, null);
		initViews(view);
		initTrainInfo();
		updatePassagerInfo();
		initOrderInfo();
		return view;
	}
	
	private void initTrainInfo() {
		
	}
	
	private void updatePassagerInfo() {
		
	}
	
	private void initOrderInfo() {
		
	}
	
	private void initViews(View view) {
		((OrderDetailActivity) getActivity()).getOrderDetail();
		// The cast requires OrderDetailActivity as host.
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2();
		List<JavaQueryOrdersByIdResponse.TrainTicketDTO> trainTicketDTOList = orderDetailV2.getTrainTicketDTOList(); 
		JavaQueryOrdersByIdResponse.TrainTicketDTO detailVO = null;
		// Only the first ticket record is shown; with none, the layout keeps its XML defaults.
		if (trainTicketDTOList != null && !trainTicketDTOList.isEmpty() ) {
			detailVO = trainTicketDTOList.get(0);
		} else {
			return;
		}
		
		insuranceFee = detailVO.safePrice;
		//出发站
		TextView mTvStartStation = (TextView) view.findViewById(R.id.start_station);
		mTvStartStation.setText(detailVO.fromStation);
		//出发时间
		TextView mTvStartTime = (TextView) view.findViewById(R.id.start_time);
		// A null time shows as the text "null" instead of failing.
		mTvStartTime.setText(detailVO.startTime + "出发");
		
		//出发月日
		TextView mTvStartDate = (TextView) view.findViewById(R.id.start_date);
		// Takes the second and third dash-separated parts as month and day, so "a-b-c" shows
		// "b月c日"; fewer than three parts throws ArrayIndexOutOfBoundsException.
		mTvStartDate.setText(detailVO.startDate.split("-")[1] + "月" + detailVO.startDate.split("-")[2] + "日");
		
		//车次
		TextView mTvTrainCode = (TextView) view.findViewById(R.id.tv_train_code);
		mTvTrainCode.setText(detailVO.trainCode);
		
		//历时
		TextView mTvTimeCosuming = (TextView) view.findViewById(R.id.tv_time_cosuming);
		mTvTimeCosuming.setText("耗时" + detailVO.runTime);
		
		//到达站				
		TextView mTvArriveStation = (TextView) view.findViewById(R.id.arrive_station);
		mTvArriveStation.setText(detailVO.toStation);
		
		//到达时间
		TextView mTvArriveTime = (TextView) view.findViewById(R.id.arrive_time);
		mTvArriveTime.setText(detailVO.arriveTime + "到达");
		
		//到达月日
		TextView mTvArriveDate = (TextView) view.findViewById(R.id.arrive_date);
		// Same month/day split as the start date.
		mTvArriveDate.setText(detailVO.arriveDate.split("-")[1] + "月" + detailVO.arriveDate.split("-")[2] + "日");
		
		//乘车人列表
		ListView mLvCustomer = (ListView) view.findViewById(R.id.lv_customers);
		passengers = new ArrayList<JavaQueryOrdersByIdResponse.PassengerForTrainTicket>();
		// The field now refers to the ticket's own passenger list, which the adapter reads.
		passengers = detailVO.passengers;
		mCustomerAdapter = new CustomerAdapter(getActivity());
		mLvCustomer.setAdapter(mCustomerAdapter);
		// Must run after setAdapter, since the height is measured through the adapter.
		getTotalHeightofListView(mLvCustomer);
		
		// 总张数
		TextView mTvTicketNum = (TextView) view.findViewById(R.id.ticket_num);
		// Counts the ticket's passengers; a null list throws here.
		mTvTicketNum.setText("共" + detailVO.passengers.size() +"张车票");
		
		//总费用
		TextView mTvTotalAmount = (TextView) view.findViewById(R.id.pay_total_num);
		// totalPrice must parse as a double before Utils.doubleTransV1 formats it.
		mTvTotalAmount.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(detailVO.totalPrice))));
		
		//联系人
		TextView mTvContactName = (TextView) view.findViewById(R.id.link_man_name);
		mTvContactName.setText(detailVO.contactName);
		
		//联系人电话
		TextView mTvContactorPhone = (TextView) view.findViewById(R.id.link_man_phone);
		mTvContactorPhone.setText(detailVO.contactMobile);
	}
	
	/**
	 * Measures every row unconstrained, sums their heights and adds one divider between each pair
	 * of rows. This lets the list show all rows at once; 3 rows of 100 px with a 2 px divider give
	 * 300 + 2 × 2 = 304 px. Without an adapter nothing changes.
	 */
	public static void getTotalHeightofListView(ListView listView) {      
        ListAdapter mAdapter = listView.getAdapter();    
        if (mAdapter == null) {      
            return;     
        }  
        int totalHeight = 0;     
        for (int i = 0; i < mAdapter.getCount(); i++) {   
            // A null convertView makes the adapter inflate a fresh row for measuring.
            View mView = mAdapter.getView(i, null, listView);   
            mView.measure(      
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),     
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
                       
            totalHeight += mView.getMeasuredHeight();  
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));  
        }                
        ViewGroup.LayoutParams params = listView.getLayoutParams();    
        // With n rows there are n − 1 dividers.
        params.height = totalHeight  + (listView.getDividerHeight() * (mAdapter.getCount() - 1));  
        listView.setLayoutParams(params);  
        listView.requestLayout();
    }  
	
	/**
	 * Inner, not static, so it reads the fragment's passengers and insuranceFee fields directly.
	 */
	class CustomerAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private String CUSTOMER_TYPE = "成人";
		
		public CustomerAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// A null passenger list shows no rows.
			return passengers == null ? 0 : passengers.size();
		}

		@Override
		public Object getItem(int position) {
			return passengers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder mlistHolder;
			// Reuses the holder stored in the tag of a recycled row, so the view lookups happen
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_train_ticket_order_detail_passager, null);
				mlistHolder = new ListViewHolder(convertView);
				convertView.setTag(mlistHolder);
			} else {
				mlistHolder = (ListViewHolder) convertView.getTag();
			}
			JavaQueryOrdersByIdResponse.PassengerForTrainTicket mPassager = passengers.get(position);
			mlistHolder.mTvCustomerName.setText(mPassager.passengerName);
			mlistHolder.mTvIdentificationCardNumber.setText(mPassager.passportId);
			mlistHolder.mTvInsuranceFee.setText(insuranceFee + "元");
			mlistHolder.mTvSeatHao.setText(mPassager.seatNumber);
			// payPrice must be numeric text or parseDouble throws.
			mlistHolder.mTvSeatPrice.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(mPassager.payPrice))));
			return convertView;
		}
		
		class ListViewHolder {
			@ViewInject(R.id.tv_train_customer_name)
			private TextView mTvCustomerName;
			@ViewInject(R.id.tv_train_customer_identification_card_number)
			public TextView mTvIdentificationCardNumber;
			@ViewInject(R.id.tv_train_customer_insurance_fee)
			public TextView mTvInsuranceFee;
			@ViewInject(R.id.tv_seat_che)
			public TextView mTvSeatChe;
			@ViewInject(R.id.tv_seat_hao)
			public TextView mTvSeatHao;
			@ViewInject(R.id.tv_seat_price)
			public TextView mTvSeatPrice;
			
			public ListViewHolder(View view) {
				ViewUtils.inject(this, view);
			}
		}
	}
}
