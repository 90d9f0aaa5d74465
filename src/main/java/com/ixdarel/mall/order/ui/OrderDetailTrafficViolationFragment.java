/*
 * Builds the detail view for a traffic violation order. initViews takes the vehicle header from
 * the first detail entry. It then inflates one item row per entry, copies that entry's values into
 * this fragment's fields and calls intData, which writes those fields into the row's views. The
 * fields work as a scratch area for one row at a time, so all of them must be set before each
 * intData call. Fine, deal and late fees are summed over all entries for the summary rows, with a
 * fixed 15.0 added to every deal fee.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailTrafficViolationFragment extends Fragment {
	/**
	 * The item views are reassigned for every row; the car, engine and VIN views point into the
	 * root view and are written again on each row.
	 */
	private TextView violationCarNumTv, //车牌号
			engineNoTv, //发动机号
			vinTv, //车辆识别码
			violationIdTv, //违章编号
			fmtViolationDateTv, //违章时间
			violationAddressTv, //违章地点
			violationActionTv, //违法行为
			violationfineFeeTv, //罚没款------------------------------
			violationfineFeeTv2, //罚没款汇总----------------------------
			
			violationdealFeeTv, //处理费
			violationdealFeeTv2, //处理费汇总
			violationlateFeeTv, // 滞纳金---------------------------
			violationlateFeeTv2, // 滞纳金汇总----------------------------
			
			violationmailFeeTv, //单条小计
			violationtFeeTv, //总计
			mobileTextView,  //电话
			dealTimesTv;   //处理期限
	
	private Button numButton;  //序号
	
	private LinearLayout violation_behavior_layout;
	
	/**
	 * These hold the values of the row being built, and after the loop they keep the last entry's
	 * values.
	 */
	private String engineNoStr, //发动机号
			vinStr, //车辆识别码
			violationCarNumStr, //车牌号
			
			violationdealFeeStr, //处理费
			violationIdStr, //违章编号
			fmtViolationDateStr, //违章时间
			violationAddressStr, //违章地点
			violationActionStr, //违法行为
			mobile;
	
	/**
	 * Per-row amounts; String.valueOf prints them as Java double text, for example 100 shows as
	 * 100.0.
	 */
	private double violationlateFeeStr, //滞纳金
	violationfineFeeStr = 0, //罚没款
	violationmailFeeStr, //快递费
	violationtFeeStr;
	
	private long dealTimesStr; //处理时限
	
	private String rmb = "¥";
	private String date = "天";
	/**
	 * The current row's deal fee plus the fixed 15.0, used for both the row's deal fee text and
	 * its subtotal.
	 */
	private double violationdealFee = 0; //处理费
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.order_detail_traficc_violation_fragment, null);
		initViews(view);
		
		return view;
	}

	@SuppressLint("InflateParams")
	private void initViews(View rootView){

		
		JavaApiQueryOrdersResponse.Order order= ((OrderDetailActivity)getActivity()).getOrderDetail();
		List<JavaApiQueryOrdersResponse.TrafficOrderDetailVO> TrafficOrderDetailVOS = order.getTrafficOrderDetailVOsList();
		// Running totals for the summary rows, built up inside the item loop.
		double allLviolationFineFeeStr = 0;
		double allLviolationDealFeeStr = 0;
		double allLviolationLateFeeStr = 0;
		
		ImageView product_icon_iv = (ImageView) rootView.findViewById(R.id.product_icon_iv);
		Picasso.with(getActivity()).load(R.drawable.order_icon_traffic_violation).into(product_icon_iv);
		
		// Car, engine and VIN come from the first entry only. With an empty list these views are
		// never looked up, and intData is never called either.
		if(TrafficOrderDetailVOS != null && TrafficOrderDetailVOS.size() > 0)
		{
			violationCarNumTv = (TextView)rootView.findViewById(R.id.violation_car);
			violationCarNumStr = TrafficOrderDetailVOS.get(0).getCarNo().toString();
			
			engineNoTv =  (TextView)rootView.findViewById(R.id.engine_no);
			engineNoStr = TrafficOrderDetailVOS.get(0).getEngineNo().toString();
			
			vinTv =  (TextView)rootView.findViewById(R.id.vin_no);
			vinStr = TrafficOrderDetailVOS.get(0).getVin().toString();
		}
		
		LinearLayout orderDetailItemContainer = (LinearLayout) rootView.findViewById(R.id.order_item_container);
		// Every row shares this listener, which does nothing. Each row's tag holds the entry it
		// shows.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		
		if(TrafficOrderDetailVOS != null && !TrafficOrderDetailVOS.isEmpty()){
			int i = 0;
			for(JavaApiQueryOrdersResponse.TrafficOrderDetailVO orderDetailItem : TrafficOrderDetailVOS){
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_traficc_violation_fragment_item, null);
				itemView.setOnClickListener(onClickListener);
				numButton = (Button)itemView.findViewById(R.id.orderdetail_num);
				violationIdTv = (TextView) itemView.findViewById(R.id.violationId_no);
				violationIdStr = orderDetailItem.getViolationId().toString();
				
				fmtViolationDateTv = (TextView) itemView.findViewById(R.id.fmtViolation_Date);
				fmtViolationDateStr = orderDetailItem.getFmtViolationDate().toString();
				
				violationAddressTv = (TextView) itemView.findViewById(R.id.violation_Address);
				violationAddressStr = orderDetailItem.getViolationAddress().toString();
				
				violationActionTv = (TextView) itemView.findViewById(R.id.violation_Action);
				violation_behavior_layout=(LinearLayout)itemView.findViewById(R.id.violation_behavior_layout);
				
				violationActionStr = "";
				
				// violationActionStr starts empty for each row. It is replaced only when the whole
				// address matches a leading non-space run followed by spaces, which replaceFirst
				// then strips. When it stays empty, intData hides the behaviour row.
				if(violationAddressStr != null && violationAddressStr.matches("^\\S* +"))
				{
					violationActionStr = violationAddressStr.replaceFirst("^\\S* +", "");
				}
				
				violationfineFeeTv = (TextView) itemView.findViewById(R.id.violation_fineFee);
				violationfineFeeStr = orderDetailItem.getFineFee();
				
				violationlateFeeTv = (TextView) itemView.findViewById(R.id.violation_lateFee);
				violationlateFeeStr = orderDetailItem.getLateFee();
				
				violationdealFeeTv = (TextView) itemView.findViewById(R.id.violation_dealFee);
				violationdealFeeStr = orderDetailItem.getDealFee();
				
				// For example, a deal fee of "20" gives 35.0. Double.valueOf throws
				// NumberFormatException on text that is not a number, and that stops initViews.
				violationdealFee = Double.valueOf(violationdealFeeStr) + 15.0;
				
				violationmailFeeTv = (TextView) itemView.findViewById(R.id.violation_mailFee);
				
				dealTimesTv =  (TextView) itemView.findViewById(R.id.deal_Times);
				dealTimesStr = orderDetailItem.getDealTimes();
				
				mobile = orderDetailItem.getMobile();
				
				itemView.setTag(orderDetailItem);
				// intData must run after every field above is set and before the next entry
				// overwrites them.
				intData(i);
				
				orderDetailItemContainer.addView(itemView);
				
				// Totals are read back by index i, which the loop keeps equal to the entry's
				// position. For example, fines 100 and 200, deal fees "0" and "10" and late fees 0
				// and 5 give 300.0, 40.0 and 5.0, for a grand total of 345.0.
				allLviolationFineFeeStr += TrafficOrderDetailVOS.get(i).getFineFee();
				allLviolationDealFeeStr = allLviolationDealFeeStr + Double.valueOf(TrafficOrderDetailVOS.get(i).getDealFee()) + 15.0;
				allLviolationLateFeeStr += TrafficOrderDetailVOS.get(i).getLateFee();
				i++;
			}
		}
		
		violationfineFeeTv2 = (TextView) rootView.findViewById(R.id.violation_fineFee2);
		violationlateFeeTv2 = (TextView) rootView.findViewById(R.id.violation_lateFee2);
		violationdealFeeTv2 = (TextView) rootView.findViewById(R.id.violation_dealFee2);
		violationtFeeTv = (TextView) rootView.findViewById(R.id.violation_tFee);
		mobileTextView = (TextView) rootView.findViewById(R.id.violation_mobile);
		
		violationfineFeeTv2.setText(rmb + String.valueOf(allLviolationFineFeeStr));
		violationlateFeeTv2.setText(rmb + String.valueOf(allLviolationLateFeeStr));
		violationdealFeeTv2.setText(rmb + String.valueOf(allLviolationDealFeeStr));
		violationtFeeTv.setText(rmb + String.valueOf(allLviolationFineFeeStr+allLviolationDealFeeStr+allLviolationLateFeeStr));
		
		// Shows the mobile of the last entry. With no entries the field keeps its earlier value,
		// which is null on a new fragment.
		mobileTextView.setText(mobile);
	}
	
	/**
	 * Writes the scratch fields into the current row's views. The row subtotal is fine plus late
	 * plus the adjusted deal fee, so 100 + 5 + 25.0 shows ¥130.0. The button shows the row number
	 * counted from 1.
	 */
	private void intData(int i) {

		violationCarNumTv.setText(violationCarNumStr);
		engineNoTv.setText(engineNoStr);
		vinTv.setText(vinStr);
		violationIdTv.setText(violationIdStr);
		fmtViolationDateTv.setText(fmtViolationDateStr);
		violationAddressTv.setText(violationAddressStr);
		violationActionTv.setText(violationActionStr);
		
		// The behaviour row is only hidden here and never made visible, so each freshly inflated
		// row starts with its layout's own visibility.
		if (TextUtils.isEmpty(violationActionStr)) {
			violation_behavior_layout.setVisibility(View.GONE);
		} 
		
		violationfineFeeTv.setText(rmb + String.valueOf(violationfineFeeStr));
		violationlateFeeTv.setText(rmb + String.valueOf(violationlateFeeStr));
		violationmailFeeTv.setText(rmb + String.valueOf(violationfineFeeStr+violationlateFeeStr+violationdealFee));
		violationdealFeeTv.setText(rmb + violationdealFee);
		// The deal time limit is a long count followed by the day unit text.
		dealTimesTv.setText(String.valueOf(dealTimesStr) + date);
		numButton.setText((i+1)+"");
	}
}
