/*
 * Builds the traffic-violation order detail screen from the order data held by the hosting
 * OrderDetailActivity. It shows the handling type and the car number, engine number and VIN taken
 * from the first violation record. It then inflates one item row per violation into a container.
 * For each record, initViews parses the values into the shared fields below and then calls
 * intData, which copies those fields into the current row, so every field must be set before that
 * call. Fine, late fee and service fee are summed across all rows and shown as totals with a
 * currency sign, along with the mobile number of the last record.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;

import java.util.List;

/**
 * 订单详情---违章代缴
 */
public class OrderDetailTrafficViolationFragmentV2 extends Fragment {

	/**
	 * Holds the parsed dealTimes of the current record as a number; intData shows it with the day
	 * suffix held in date.
	 */
	private double dealTimesStr;
	private TextView dealTimesTv;
	private TextView violationdealFeeTv;
	private TextView violationAddressTv;
	private TextView violationActionTv;
	private TextView violationfineFeeTv;
	private TextView violationlateFeeTv;
	private TextView violationmailDeductPointsTv;
	private TextView violationmailFeeTv;
	private String violationActionStr;
	private String violationAddressStr;
	private String violationdealFeeStr;
	private TextView fmtViolationDateTv;
	private String fmtViolationDateStr;
	private TextView violationIdTv;
	private String violationIdStr;
	private TextView violationCarNumTv;
	private String violationCarNumStr;
	private String violationmailDeductPoints;
	private TextView violationdealFeeTv2;
	private TextView violationfineFeeTv2;
	private TextView violationlateFeeTv2;
	private TextView violationtFeeTv;
	/**
	 * Fine of the row being built; an empty-string fineFee leaves it at zero.
	 */
	private double violationfineFeeStr = 0;
	private double violationmailFeeStr;
	private double violationlateFeeStr;
	private double violationtFeeStr;
	private String vinStr;
	private TextView vinTv;
	private String engineNoStr;
	private TextView engineNoTv;
	private LinearLayout violation_behavior_layout;
	private TextView mobileTextView;
	private String mobile;
	/**
	 * Currency prefix for the summary totals; per-row amounts use a format string resource
	 * instead.
	 */
	private String rmb = "¥";
	private Button numButton;
	private String date = "天";
	
	/**
	 * Service fee of the current row as a number, used by intData for the row's own total.
	 */
	private double violationdealFee = 0;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the root's XML layout params are not applied until the
		// fragment framework attaches the returned view.
		View view = inflater.inflate(R.layout.order_detail_traficc_violation_fragment, null);
		initViews(view);
		return view;
	}

	@SuppressLint("InflateParams")
	private void initViews(View view) {
		
		// The cast requires this fragment to be hosted by OrderDetailActivity; any other host
		// throws ClassCastException here.
		JavaApiQueryOrdersResponse.Order mOrderDatail = ((OrderDetailActivity) getActivity()).getOrderDetail();
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO mOrderDatailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2();
		List<JavaQueryOrdersByIdResponse.TrafficDetailDTO> mTrafficViolatedetailList = mOrderDatailV2.getTrafficDetailDTOsList();
		
		//办理类型
		TextView product_handletype_iv = (TextView) view.findViewById(R.id.weizhang_detail_title);
		// Falls back to "在线办理" when the description map has no "办理类型" entry or maps it to null.
		product_handletype_iv.setText(mOrderDatail.getproductDescMap().get("办理类型") == null ? "在线办理" : mOrderDatail.getproductDescMap().get("办理类型"));
		//违章车
		if (mTrafficViolatedetailList != null && mTrafficViolatedetailList.size() > 0) {
			// Vehicle fields come only from the first record; intData writes them again for every
			// row, so they show the same values each time.
			violationCarNumTv = (TextView) view.findViewById(R.id.violation_car);
			violationCarNumStr = mTrafficViolatedetailList.get(0).carNo;
			//发动机号
			engineNoTv = (TextView) view.findViewById(R.id.engine_no);
			engineNoStr = mTrafficViolatedetailList.get(0).engineNo;
			 //车架号 
			vinTv = (TextView) view.findViewById(R.id.vin_no);
			vinStr = mTrafficViolatedetailList.get(0).vin;
		}
		
		
		// Each violation row is added here in list order.
		LinearLayout orderDetailItemContainer = (LinearLayout) view.findViewById(R.id.order_item_container); 
		
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		};

		// Running totals across all rows, shown in the summary views after the loop.
		double mTotalViolationByCount = 0;
		double mTotalViolationDealByCount = 0;
		double mTotalViolationLateFee = 0;
		int orderDetailItemCount = 0;
		if (mTrafficViolatedetailList != null && !mTrafficViolatedetailList.isEmpty()) {
			for (JavaQueryOrdersByIdResponse.TrafficDetailDTO mTrafficViolateItem : mTrafficViolatedetailList) {
				final View orderDetailItem = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_traficc_violation_fragment_item, null);
				orderDetailItem.setOnClickListener(onClickListener);
				// These views belong to the row just inflated; the fields are overwritten on each
				// pass, so intData always fills the newest row.
				numButton = ((Button) orderDetailItem.findViewById(R.id.orderdetail_num));
				violationIdTv = (TextView) orderDetailItem.findViewById(R.id.violationId_no);
				violationIdStr = mTrafficViolateItem.violationIdStr;
//				日期
				fmtViolationDateTv = (TextView) orderDetailItem.findViewById(R.id.fmtViolation_Date);
				fmtViolationDateStr = mTrafficViolateItem.fmtViolationDateStr;
//				地点
				violationAddressTv = (TextView) orderDetailItem.findViewById(R.id.violation_Address);
				violationAddressStr = mTrafficViolateItem.violationAddressStr;
//				行为
				violationActionTv = (TextView) orderDetailItem.findViewById(R.id.violation_Action);
				violation_behavior_layout = (LinearLayout) orderDetailItem.findViewById(R.id.violation_behavior_layout);
				violationActionStr = mTrafficViolateItem.violationActionStr;
				violationmailDeductPoints = mTrafficViolateItem.deductPoints;
//				当接口没有返违章行为返回的是空的时候,后面的行为布局全部隐藏掉
				if (TextUtils.isEmpty(violationActionStr)) {
					violation_behavior_layout.setVisibility(View.GONE);
				}
				violationfineFeeTv = (TextView) orderDetailItem.findViewById(R.id.violation_fineFee);
				// Only the exact empty string counts as zero; any other text is parsed, so "50"
				// gives 50.0.
				if (("").equals(mTrafficViolateItem.fineFee)) {
					violationfineFeeStr = 0;
				} else {
					violationfineFeeStr = Double.parseDouble(mTrafficViolateItem.fineFee);
				}
				//				滞纳金
				violationlateFeeTv = (TextView) orderDetailItem.findViewById(R.id.violation_lateFee);
				// Same rule as the fine: the empty string gives zero and anything else is parsed
				// as a double.
				if (("").equals(mTrafficViolateItem.violationlateFeeStr)) {
					violationlateFeeStr = 0;
				} else {
					violationlateFeeStr = Double.parseDouble(mTrafficViolateItem.violationlateFeeStr);
				}
//				扣分
				violationmailDeductPointsTv = (TextView) orderDetailItem.findViewById(R.id.violation_deductPoints);
//				代办费
				violationdealFeeTv = (TextView) orderDetailItem.findViewById(R.id.violation_dealFee);
				violationdealFeeStr = mTrafficViolateItem.violationdealFee;
				// Kept as a double so intData can add it into the row total.
				violationdealFee = Double.valueOf(violationdealFeeStr);
//				总费用
				violationmailFeeTv = (TextView) orderDetailItem.findViewById(R.id.violation_mailFee);
				//处理次数
				dealTimesTv = (TextView) orderDetailItem.findViewById(R.id.deal_Times);
				dealTimesStr = Double.parseDouble(mTrafficViolateItem.dealTimes); 
				mobile = mTrafficViolateItem.mobile;
				// The tag keeps the source record on the row view.
				orderDetailItem.setTag(mTrafficViolateItem);
				
				//设置数据
				intData(orderDetailItemCount);
				
				// The row is attached after intData has filled it.
				orderDetailItemContainer.addView(orderDetailItem);
				
				//累加罚款
				mTotalViolationByCount += violationfineFeeStr;
				//累加代办费
				mTotalViolationDealByCount += Double.valueOf(mTrafficViolateItem.violationdealFee);
				//累加滞纳金
				mTotalViolationLateFee += violationlateFeeStr;
				// The count is raised before the check, so it equals the list size only on the
				// last row; with 3 records the divider is hidden on the third row only.
				orderDetailItemCount++;
				if(orderDetailItemCount==mTrafficViolatedetailList.size()){
					orderDetailItem.findViewById(R.id.violation_bottom_line).setVisibility(View.GONE);
				}
			}
		}
		
		//罚款2
		violationfineFeeTv2 = (TextView) view.findViewById(R.id.violation_fineFee2);
		//滞纳金2
		violationlateFeeTv2 = (TextView) view.findViewById(R.id.violation_lateFee2);
		//代办费2
		violationdealFeeTv2 = (TextView) view.findViewById(R.id.violation_dealFee2);
		//总付款
		violationtFeeTv = (TextView) view.findViewById(R.id.violation_tFee);
		
//		联系方式
		mobileTextView = (TextView) view.findViewById(R.id.violation_mobile);
		
		// Example: fines 200, late fees 20 and service fees 30 give a total of 250, formatted
		// through Utils.doubleTransV2.
		violationfineFeeTv2.setText(rmb+Utils.doubleTransV2(mTotalViolationByCount));
		violationlateFeeTv2.setText(rmb+Utils.doubleTransV2(mTotalViolationLateFee));
		violationdealFeeTv2.setText(rmb+Utils.doubleTransV2(mTotalViolationDealByCount));
		violationtFeeTv.setText(rmb+(Utils.doubleTransV2(mTotalViolationByCount+mTotalViolationDealByCount+mTotalViolationLateFee)));
		// mobile holds the value from the last record in the loop; with no records it is still
		// null.
		mobileTextView.setText(mobile);
	}

	/**
	 * Fills the row built most recently from the shared fields; i is the zero-based row index, so
	 * the first row's button reads "1". The row total adds fine, late fee and service fee, so 200
	 * + 20 + 30 shows 250 through the ixdarel_amount_yuan format.
	 */
	private void intData(int i) {
		
		//违章车
		violationCarNumTv.setText(violationCarNumStr);
		//发动机号
		engineNoTv.setText(engineNoStr);
		 //车架号 
		vinTv.setText(vinStr);
		/**
		 * 违章ID
		 */
		violationIdTv.setText(violationIdStr);
//		日期
		fmtViolationDateTv.setText(fmtViolationDateStr);
//		地点
		violationAddressTv.setText(violationAddressStr);
//		行为
		violationActionTv.setText(violationActionStr);
//		扣分
		violationmailDeductPointsTv.setText(String.format(getString(R.string.ixdarel_amount_point),	violationmailDeductPoints));
//		罚款
		violationfineFeeTv.setText(String.format(getString(R.string.ixdarel_amount_yuan), Utils.doubleTransV2(violationfineFeeStr)));
//		滞纳金
		violationlateFeeTv.setText(String.format(getString(R.string.ixdarel_amount_yuan), Utils.doubleTransV2(violationlateFeeStr)));
//		总费用
		violationmailFeeTv.setText(String.format(getString(R.string.ixdarel_amount_yuan), Utils.doubleTransV2(violationfineFeeStr + violationlateFeeStr + violationdealFee)));
//		代办费
		violationdealFeeTv.setText(String.format(getString(R.string.ixdarel_amount_yuan), Utils.doubleTransV2(violationdealFee)));
//		处理次数
		dealTimesTv.setText(Utils.doubleTrans(dealTimesStr) + date);
		numButton.setText(""+(i+1));
	}
}
