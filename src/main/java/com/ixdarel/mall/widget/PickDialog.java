/*
 * Shows a dialog with an item's title, code, volume, time and description, filled into an inflated
 * layout, plus two buttons. The left button only dismisses the dialog. The right one starts
 * DownloadService with the given url and then dismisses. All the values come from the constructor
 * and are read only in onCreate, when the views are built.
 */
package com.ixdarel.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.DownloadService;

public class PickDialog extends Dialog{

	private String item;
	private String url;
	private String time;
	private String volume;
	private String description;
	private String cod;
	private Context context;
	/**
	 * Keeps the context because onCreate uses it to inflate the layout, read the button labels and
	 * start the service.
	 */
	public PickDialog(Context context,String item,String time,String volume,String description,String cod, String url) {
		super(context, R.style.blend_theme_dialog);
		this.context=context;
		this.item=item;
		this.url = url;
		this.time=time;
		this.volume=volume;
		this.description=description;
		this.cod=cod;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.blend_dialog_preview_layout, null);
		TextView edition=(TextView)layout.findViewById(R.id.edition);
		TextView capacity=(TextView)layout.findViewById(R.id.capacity);
		TextView TurnoverTime=(TextView)layout.findViewById(R.id.TurnoverTime);
		TextView titleTextview = (TextView) layout.findViewById(R.id.blend_dialog_title);
		titleTextview.setText(item);
		/**取消、确定按钮*/
		TextView cancleTextView = (TextView) layout.findViewById(R.id.blend_dialog_cancle_btn);
		TextView cancleTextView1 = (TextView) layout.findViewById(R.id.blend_dialog_cancle_btn1);
		EditText explain=(EditText)layout.findViewById(R.id.description);
		explain.setText(description);
		edition.setText(cod);
		capacity.setText(volume);
		TurnoverTime.setText(time);
		// The left button gets the R.string.no label and the right button gets R.string.yes, so
		// "yes" is the one that downloads.
		cancleTextView.setText(context.getResources().getString(R.string.no));
		cancleTextView1.setText(context.getResources().getString(R.string.yes));
		setCanceledOnTouchOutside(true);
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		cancleTextView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The service gets the url under the extra key "url". The dialog closes as soon as
				// the service is started and does not wait for any result.
				Intent intent = new Intent(context, DownloadService.class);
		        intent.putExtra("url", url);
		        context.startService(intent);
				dismiss();
			}
		});
			setContentView(layout);
	}
}
