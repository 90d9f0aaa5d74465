/*
 * Drives three WheelViews found by walking the given view tree depth-first: the first three found
 * become year, month and day. initDateTimePicker sets the ranges and the starting date. A shared
 * listener on year and month keeps the day range equal to that month's length, and getTime reads
 * the three indices back as a date.
 */
package com.ixdarel.mall.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 年月日三个滚轮组成的日期选择. view 中按布局顺序依次放年、月、日三个 WheelView.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** 屏幕高度(像素), 用来确定滚轮字号; 不设时用默认字号 */
	public int screenheight;

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;

	public WheelMain(View view) {
		List<WheelView> wheels = new ArrayList<WheelView>();
		findWheels(view, wheels);
		// The tree must hold at least three WheelViews, otherwise get throws
		// IndexOutOfBoundsException.
		wvYear = wheels.get(0);
		wvMonth = wheels.get(1);
		wvDay = wheels.get(2);
	}

	private static void findWheels(View view, List<WheelView> out) {
		if (view instanceof WheelView) {
			out.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findWheels(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * @param year  年
	 * @param month 月, 从 0 开始
	 * @param day   日, 从 1 开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		if (screenheight > 0) {
			// The integer division comes first: a height of 1920 gives 19 * 3 = 57 px.
			int textSize = screenheight / 100 * 3;
			wvYear.setTextSize(textSize);
			wvMonth.setTextSize(textSize);
			wvDay.setTextSize(textSize);
		}
		wvYear.setRange(START_YEAR, END_YEAR);
		wvYear.setLabel("年");
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setRange(1, 12);
		wvMonth.setLabel("月");
		// The month wheel shows 1 to 12, but its index is the 0-based month, matching the
		// parameter.
		wvMonth.setCurrentItem(month);
		wvDay.setLabel("日");
		// The day range is set before the day is chosen, so setCurrentItem clamps against the
		// right month length.
		updateDays();
		wvDay.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 年或月变了, 当月天数跟着变
				updateDays();
			}
		};
		// Added after the initial values so that setting them does not trigger updateDays.
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = new GregorianCalendar(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		// Shrinking the range clamps the day: if day 31 is selected and the month changes to one
		// of 30 days, it moves to 30. February of 2000 gives 29.
		wvDay.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** 选中的日期, 格式 yyyy-MM-dd */
	public String getTime() {
		return String.format("%04d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1,
				wvDay.getCurrentItem() + 1);
	}
}
