/*
 * Shows a date-picker calendar and returns the tapped day to the caller. onCreate reads the
 * "planDate" and "maxDate" extras first, so that an empty plan date can default to today before
 * the calendar is built. The calendar gets a one-entry list holding today. A tap on a day is
 * routed to OnClick, which marks that cell as selected and packs its date into a JSON string under
 * the "planDate" extra. It then finishes with RESULT_OK.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseLyAct;
import com.ixdarel.mall.domain.ProductPlanDatas;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.utils.TimeUtils;
import com.ixdarel.mall.widget.calendar2.DateWidgetCalendar;
import com.ixdarel.mall.widget.calendar2.DateWidgetDayCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 日期选择
 */
public class AirFlyDatePickActivity extends BaseLyAct 
		implements DateWidgetDayCell.OnItemClickListener {
	private static final String TAG = "AirFlyDatePickActivity";
	
	/**
	 * Parses the "yyyy-MM-dd" strings that day cells return. It is static, so every instance of
	 * this activity shares it.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	// 团期日历
	private DateWidgetCalendar mGroupTermCalendar;
	private View mView;
	
	/**
	 * Comes from the "planDate" extra, or today's date when that extra is null or empty. It is
	 * passed to createCalendar along with mMaxDate.
	 */
	private String mPlanDate;
	private String mMaxDate;
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "onCreate======");
		// Must run before createCalendar below, because it fills mPlanDate and mMaxDate, which the
		// calendar is built from.
		getIntentData();
		mTitleTv.setText("选择日期");
		mView = LayoutInflater.from(this).inflate(
				R.layout.activity_airfly_datepick, null);
		mGroupTermCalendar = (DateWidgetCalendar) mView
				.findViewById(R.id.widget_calendar);
		mGroupTermCalendar.setOnItemClickListener(this);
		// The plan list given to the calendar holds a single entry, dated today.
		ArrayList<ProductPlanDatas> arrayLineList = new ArrayList<ProductPlanDatas>();
		ProductPlanDatas pro = new ProductPlanDatas();
		pro.setPlanDate(TimeUtils.YEARMONTHDAY.format(Calendar.getInstance().getTime()));
		arrayLineList.add(pro);
		// 创建日历
		LogUtil.d(TAG, "onCreate=======mPlanDate:"+mPlanDate);
		mGroupTermCalendar.createCalendar(arrayLineList, true, mMaxDate, mPlanDate);
		mBodyLayout.addView(mView);
		mRightHomeBtn.setVisibility(View.GONE);
		mRightRefrashImageBtn.setVisibility(View.GONE);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void OnClick(DateWidgetDayCell dateWidgetDayCell) {
		// Clears the previous selection before marking the tapped cell, so only one day stays
		// highlighted. updateCalendar then redraws the grid.
		mGroupTermCalendar.resetCalSeleted(dateWidgetDayCell);
		dateWidgetDayCell.setSelected(true);
		mGroupTermCalendar.updateCalendar();
		String date = dateWidgetDayCell.getPlanDate();
		// A cell with no plan date leaves the activity open and returns nothing.
		if (!StringUtil.isNullOrEmpty(date)) {
			// 返回时间
			Intent intent = new Intent();
			JSONObject obj = new JSONObject();
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(date));
				// Calendar.MONTH counts from zero, so it adds one; a March 5 cell yields month
				// index 2, giving "3月5日". "planDate2" keeps the raw "yyyy-MM-dd" string.
				obj.put("planDate1", (calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+ "日");
				obj.put("planDate2", date);
			} catch (Exception e) {
				// On a parse failure, obj may be empty or partly filled, but the result is still
				// set and the activity still finishes.
				e.printStackTrace();
			}
			intent.putExtra("planDate", obj.toString());
			// 返回数据
			setResult(RESULT_OK, intent);
			// 关闭
			finish();
		}
	}

	protected void getIntentData() {
		mPlanDate = getIntent().getStringExtra("planDate");
		mMaxDate = getIntent().getStringExtra("maxDate");
		if (StringUtil.isNullOrEmpty(mPlanDate)) {
			mPlanDate = TimeUtils.YEARMONTHDAY.format(Calendar.getInstance().getTime());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
