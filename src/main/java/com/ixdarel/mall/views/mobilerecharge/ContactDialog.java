/*
 * A title-less dialog built entirely in code: a white vertical LinearLayout holding the contact's
 * name and a ListView of its numbers. A tap hands the display name and the number at the tapped
 * position to the registered listener. The listener field is read at click time, so
 * setOnItemResponse may be called after construction or after show; with none set, taps do
 * nothing.
 */
package com.ixdarel.mall.views.mobilerecharge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.domain.NewContact;

/**
 * 联系人有多个号码时弹出, 列出全部号码供选择, 选中后回调姓名和号码. 关闭由调用方决定.
 */
public class ContactDialog extends Dialog {

	public interface OnItemResponse {
		void onItemResponse(String name, String phoneNumber);
	}

	private OnItemResponse mOnItemResponse;

	public ContactDialog(Context context, final NewContact contact) {
		super(context);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp in pixels, truncated: density 2.0 gives 32, and 1.5 gives 24.
		int padding = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText(contact.displayName);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.BLACK);
		title.setPadding(padding, padding, padding, padding);
		layout.addView(title);

		ListView numbers = new ListView(context);
		// ArrayAdapter wraps phoneNumbers itself, so list positions equal indices into
		// phoneNumbers, which the click handler relies on.
		numbers.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				contact.phoneNumbers));
		numbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemResponse != null) {
					mOnItemResponse.onItemResponse(contact.displayName, contact.phoneNumbers.get(position));
				}
			}
		});
		layout.addView(numbers);
		setContentView(layout);
	}

	public void setOnItemResponse(OnItemResponse onItemResponse) {
		mOnItemResponse = onItemResponse;
	}
}
