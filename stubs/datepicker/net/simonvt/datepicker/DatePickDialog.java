/* Stand-in for the app's simonvt-based DatePickDialog: a dialog around android.widget.DatePicker, written from this app's caller. */
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Starts at date ("yyyy-MM-dd", today when blank or unreadable); the ok button hands the picked
 * year, month (0-based) and day to the CallBack.
 */
public class DatePickDialog extends AlertDialog {

	public interface CallBack {
		void getDate(int year, int month, int day);
	}

	public DatePickDialog(Context context, String title, String ok, String cancel, String date, final CallBack callBack) {
		super(context);
		Calendar calendar = Calendar.getInstance();
		if (date != null && date.length() > 0) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			} catch (ParseException e) {
				// 日期无法解析时从今天开始
			}
		}
		final DatePicker picker = new DatePicker(context);
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		setTitle(title);
		setView(picker);
		setButton(BUTTON_POSITIVE, ok, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picker.clearFocus();
				callBack.getDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			}
		});
		setButton(BUTTON_NEGATIVE, cancel, (OnClickListener) null);
	}
}
