/*
 * Builds a vertical list of months inside a ScrollView. createCalendar clears the previous
 * content, finds the start month from the first plan date (or today) and the month count from
 * maxDate. For each month, addMonth adds a title, a weekday row and full weeks of
 * DateWidgetDayCell. Every cell is kept in mCells so that selection, listeners and redraws can
 * later be applied across all months.
 */
package com.ixdarel.mall.widget.calendar2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.ProductPlanDatas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 可上下滚动的多月日历. 从起始日期所在月排到最大日期所在月, 每月一个标题、一行星期和若干行日期格.
 */
public class DateWidgetCalendar extends ScrollView {

	/** 没有最大日期时显示的月数 */
	private static final int DEFAULT_MONTHS = 12;

	private LinearLayout mBody;
	private List<DateWidgetDayCell> mCells = new ArrayList<DateWidgetDayCell>();
	private DateWidgetDayCell.OnItemClickListener mItemClickListener;
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateWidgetCalendar(Context context) {
		this(context, null);
	}

	public DateWidgetCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBody = new LinearLayout(context);
		mBody.setOrientation(LinearLayout.VERTICAL);
		// mBody is the ScrollView's single child, and every month is appended to it.
		addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnItemClickListener(DateWidgetDayCell.OnItemClickListener listener) {
		mItemClickListener = listener;
		// Cells already built get the new listener; cells built later receive it in addMonth.
		for (DateWidgetDayCell cell : mCells) {
			cell.setItemClickListener(listener);
		}
	}

	/**
	 * @param planDatas 第一项的日期(yyyy-MM-dd)为最早可选日, 为空时取今天
	 * @param flag      传给日期格, 为 true 时最早可选日及以后的日期可点
	 * @param maxDate   最后显示到该日期所在月(yyyy-MM-dd), 为空时显示 12 个月
	 * @param planDate  预先选中的日期(yyyy-MM-dd)
	 */
	public void createCalendar(List<? extends ProductPlanDatas> planDatas, boolean flag, String maxDate, String planDate) {
		mBody.removeAllViews();
		mCells.clear();

		// planDatas must not be null. An empty list or an unparsable first date falls back to
		// today.
		Calendar start = parse(planDatas.isEmpty() ? null : planDatas.get(0).getPlanDate());
		if (start == null) {
			// 没有起始日期时以今天为起点
			start = Calendar.getInstance();
			// A one-item list holding today's date replaces planDatas, so the cells get the same
			// start as the calendar.
			ProductPlanDatas today = new ProductPlanDatas();
			today.setPlanDate(mFormat.format(start.getTime()));
			List<ProductPlanDatas> list = new ArrayList<ProductPlanDatas>();
			list.add(today);
			planDatas = list;
		}
		Calendar end = parse(maxDate);
		int months = DEFAULT_MONTHS;
		if (end != null) {
			// Counts months inclusively: a start in November (MONTH 10) and an end in February of
			// the next year (MONTH 1) give 12 + 1 - 10 + 1 = 4. An end before the start still
			// yields one month.
			months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH)
					- start.get(Calendar.MONTH) + 1;
			months = Math.max(1, months);
		}

		// Each cell is one seventh of the screen width, e.g. 1080 / 7 = 154 px.
		int cellWidth = getResources().getDisplayMetrics().widthPixels / 7;
		Calendar month = Calendar.getInstance();
		// Clearing drops the current time of day, so month is midnight on the 1st; add then rolls
		// over into the next year.
		month.clear();
		month.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);
		for (int i = 0; i < months; i++) {
			addMonth(month, cellWidth, planDatas, flag, planDate);
			month.add(Calendar.MONTH, 1);
		}
	}

	private void addMonth(Calendar firstDay, int cellWidth, List<? extends ProductPlanDatas> planDatas,
			boolean flag, String planDate) {
		Context context = getContext();
		int year = firstDay.get(Calendar.YEAR);
		int month = firstDay.get(Calendar.MONTH);

		TextView title = new TextView(context);
		title.setText(year + "年" + (month + 1) + "月");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(R.color.calendar_black));
		title.setBackgroundColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		int padding = cellWidth / 5;
		title.setPadding(0, padding, 0, padding);
		mBody.addView(title);

		LinearLayout header = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			header.addView(new DateWidgetDayHeader(context, cellWidth, cellWidth / 2,
					DayStyle.getWeekDay(i, Calendar.SUNDAY)));
		}
		mBody.addView(header);

		// 第一行从该月 1 日所在周的周日开始
		Calendar day = (Calendar) firstDay.clone();
		// Sunday is 1 in Calendar, so a month starting on a Wednesday (4) begins its grid three
		// days earlier.
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		day.add(Calendar.DATE, -offset);
		// Rounds up to whole weeks: an offset of 3 with 31 days gives (3 + 31 + 6) / 7 = 5 rows.
		int rows = (offset + firstDay.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		// Today's date is formatted once per month and compared as text against each cell.
		String today = mFormat.format(Calendar.getInstance().getTime());
		int cellHeight = cellWidth * 4 / 5;
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				DateWidgetDayCell cell = new DateWidgetDayCell(context, cellWidth, cellHeight);
				String date = mFormat.format(day.getTime());
				cell.setData(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE),
						today.equals(date), month, planDatas, flag, false);
				// Cells from the neighbouring months also carry dates, so a preselected date is
				// only marked in the grid of its own month.
				if (date.equals(planDate) && day.get(Calendar.MONTH) == month && cell.isActiveMonth()) {
					cell.setSelected(true);
				}
				cell.setItemClickListener(mItemClickListener);
				// Neighbouring-month cells are kept too, so mCells holds every cell of every grid.
				mCells.add(cell);
				row.addView(cell);
				day.add(Calendar.DATE, 1);
			}
			mBody.addView(row);
		}
	}

	private Calendar parse(String date) {
		// Empty or unparsable text gives null, which the callers treat as no date.
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mFormat.parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/** 除 cell 外全部取消选中 */
	public void resetCalSeleted(DateWidgetDayCell cell) {
		// cell itself is left as it is; passing null clears every cell.
		for (DateWidgetDayCell c : mCells) {
			if (c != cell) {
				c.setSelected(false);
			}
		}
	}

	/** 重绘全部日期格 */
	public void updateCalendar() {
		for (DateWidgetDayCell cell : mCells) {
			cell.invalidate();
		}
	}
}
