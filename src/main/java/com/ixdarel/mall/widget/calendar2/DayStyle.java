/*
 * Maps calendar columns to Calendar weekday constants and looks up the resource names indexed by
 * those constants.
 */
package com.ixdarel.mall.widget.calendar2;

import android.content.Context;

import com.ixdarel.mall.R;

import java.util.Calendar;

public class DayStyle {
	/**
	 * Builds the whole names array on each call.
	 */
	public static String getWeekDayName(int weekDayNumber, Context context) {
		return getWeekDayNames(context)[weekDayNumber];
	}
	

	
	/**
	 * Turns a zero-based column into a Calendar weekday. With MONDAY first, rawDay 0 gives 2
	 * (MONDAY) and rawDay 6 gives 8, wrapped to 1 (SUNDAY); with SUNDAY first, rawDay 0 gives 1.
	 * Any other style returns -1.
	 */
	public static int getWeekDay(int rawDay, int weekDayStyle) {
		
		int weekDay = -1;
		
		if (weekDayStyle == Calendar.MONDAY) {
			weekDay = rawDay + 2;
			
			if (weekDay > 7) {
				weekDay = 1;
			}
		}
		
		if (weekDayStyle == Calendar.SUNDAY) {
			weekDay = rawDay + 1;
		}
		
		return weekDay;
	}
	
	

	
	public static String[] getWeekDayNames(Context context) {
		// Eight slots let the Calendar constants 1 to 7 index directly, leaving slot 0 null.
		String[] weekDayNames= new String[8];
		
		weekDayNames[Calendar.SUNDAY] = context.getResources().getString(R.string.sunday);//"星期日";
		weekDayNames[Calendar.MONDAY] = context.getResources().getString(R.string.monday);//"星期一";
		weekDayNames[Calendar.TUESDAY] = context.getResources().getString(R.string.tuesday);//"星期二";
		weekDayNames[Calendar.WEDNESDAY] = context.getResources().getString(R.string.wednesday);//"星期三";
		weekDayNames[Calendar.THURSDAY] = context.getResources().getString(R.string.thursday);//"星期四";
		weekDayNames[Calendar.FRIDAY] = context.getResources().getString(R.string.friday);//"星期五";
		weekDayNames[Calendar.SATURDAY] = context.getResources().getString(R.string.saturday);//"星期六";
		
		return weekDayNames;
	}	
}
