/*
 * Lets the user pick a departure date on a calendar widget bounded by the MAX_DATE intent extra,
 * and returns that date to the caller. doBusiness gives the widget a one-item plan list holding
 * today's date, plus the max date. The widget reports taps to OnClick, which initView registers. A
 * tap on a dated cell within range leaves only that cell selected, puts the yyyy-MM-dd date and
 * its Chinese weekday name into the result, and closes.
 */
package com.ixdarel.mall.activity.trainticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.ProductPlanDatas;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.calendar2.DateWidgetCalendar;
import com.ixdarel.mall.widget.calendar2.DateWidgetDayCell;
import com.plugin.frameworklib.data.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 火车票出发日期选择：传入 MAX_DATE（最大可查询日期），
 * 返回 start（yyyy-MM-dd）和 week（星期X）
 */
public class ChooseCalanderActivity extends TitleBaseActivity implements DateWidgetDayCell.OnItemClickListener {

	/** 日历控件 */
	private DateWidgetCalendar mCalendar;
	/** 最大可查询日期 */
	private String mMaxDate;

	@Override
	public void initView() {
		setHeaderTitle("选择日期");
		setContentView(R.layout.activity_train_choose_calander);
		mCalendar = (DateWidgetCalendar) findViewById(R.id.widget_calendar);
		mCalendar.setOnItemClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Passed to the widget and parsed again on each tap; when that parse gives null, OnClick
		// applies no upper bound.
		mMaxDate = getIntent().getStringExtra("MAX_DATE");
		// 今天之前的日期不可选
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
		ArrayList<ProductPlanDatas> planDatas = new ArrayList<ProductPlanDatas>();
		ProductPlanDatas pro = new ProductPlanDatas();
		pro.setPlanDate(today);
		planDatas.add(pro);
		mCalendar.createCalendar(planDatas, true, mMaxDate, today);
	}

	@Override
	public void OnClick(DateWidgetDayCell dateWidgetDayCell) {
		String planDate = dateWidgetDayCell.getPlanDate();
		if (StringUtils.isBlank(planDate)) {
			return;
		}
		Date date = Utils.StrToDate(planDate);
		Date maxDate = Utils.StrToDate(mMaxDate);
		if (date == null) {
			return;
		}
		// after() is strict, so tapping exactly the max date is accepted; only later dates are
		// rejected with a message.
		if (maxDate != null && date.after(maxDate)) {
			getOperation().showMsg("超出可预订日期");
			return;
		}
		// Clears the previous selection before marking this cell so that only one day stays
		// highlighted, then redraws.
		mCalendar.resetCalSeleted(dateWidgetDayCell);
		dateWidgetDayCell.setSelected(true);
		mCalendar.updateCalendar();

		Intent intent = new Intent();
		intent.putExtra("start", planDate);
		// With Locale.CHINA the full weekday pattern gives names such as 星期三.
		intent.putExtra("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(date));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
