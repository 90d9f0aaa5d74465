/*
 * Date picker for flights that returns the chosen day to its caller. It reads the planDate,
 * maxDate and showDate extras, defaults planDate to today, and builds the calendar widget from a
 * one-entry list holding showDate, passing maxDate and planDate along. initView must run first
 * because it creates the widget and registers this activity as its listener. A tap clears the
 * previous selection, marks the new cell and redraws the calendar. If the cell carries a plan
 * date, the screen returns RESULT_OK with that date under "planDate" and finishes.
 */
package com.ixdarel.mall.activity.airticketbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.ProductPlanDatas;
import com.ixdarel.mall.widget.calendar2.DateWidgetCalendar;
import com.ixdarel.mall.widget.calendar2.DateWidgetDayCell;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.time.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AirFlyDatePickActivity extends TitleBaseActivity implements DateWidgetDayCell.OnItemClickListener{
	/** 出发日期 */
	private String mPlanDate;
	/** 最大日期 */
	private String mMaxDate;
	private String mShowDate;

	/** 日历控件 */
	private DateWidgetCalendar mGroupTermCalendar;

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void OnClick(DateWidgetDayCell dateWidgetDayCell) {
		mGroupTermCalendar.resetCalSeleted(dateWidgetDayCell);
		dateWidgetDayCell.setSelected(true);
		mGroupTermCalendar.updateCalendar();
		String planDate = dateWidgetDayCell.getPlanDate();
		// Cells without a plan date only change the highlighted selection; the screen stays open.
		if (!StringUtils.isBlank(planDate)) {
			// 选中日期后，关闭
			Intent intent = new Intent();
			intent.putExtra("planDate", planDate);
			setResult(Activity.RESULT_OK, intent);

			finish();
		}
	}

	/**
	 * 得到Intent中的数据
	 */
	protected void getIntentData() {
		mPlanDate = getIntent().getStringExtra("planDate");
		mMaxDate = getIntent().getStringExtra("maxDate");
		mShowDate = getIntent().getStringExtra("showDate");

		// A blank or missing extra falls back to today's date, formatted by
		// TimeUtils.DATE_FORMAT_DATE.
		if (StringUtils.isBlank(mPlanDate)) {
			// 预选日期为空时，显示当前日期
			mPlanDate = TimeUtils.DATE_FORMAT_DATE.format(Calendar.getInstance().getTime());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doBusiness(Context mContext) {
		// 得到Intent中的数据
		getIntentData();

		// The list holds exactly one entry, whose date is showDate; it is null when the caller
		// omitted that extra.
		ArrayList<ProductPlanDatas> arrayList = new ArrayList<ProductPlanDatas>();
		ProductPlanDatas pro = new ProductPlanDatas();
		pro.setPlanDate(mShowDate);
		arrayList.add(pro);

		mGroupTermCalendar.createCalendar(arrayList, true, mMaxDate, mPlanDate);
	}

	@Override
	public void initView() {
		setHeaderTitle("选择日期");
		setContentView(R.layout.activity_airfly_datepick);
		mGroupTermCalendar =(DateWidgetCalendar)findViewById(R.id.widget_calendar);
	    // Registering this activity routes every cell tap to OnClick above.
	    mGroupTermCalendar.setOnItemClickListener(this);
	}
}
