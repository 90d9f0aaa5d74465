/*
 * Shows a translucent progress dialog that is centred and stretched to full screen width.
 * Instances come from the static factories, which set the content layout, store its progress_text
 * TextView in textView and adjust the window. setTextString can then change the text later.
 */
package com.ixdarel.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.ixdarel.mall.R;

/**
 * 自定义进度对话框
 */
public class MyProgressbarDialog extends Dialog {

	public MyProgressbarDialog(Context context) {
		super(context);
	}
	private MyProgressbarDialog(Context context, int theme) {
		super(context, theme);
	}
	private TextView textView;
	/**
	 * Writes to the TextView of this dialog; does nothing unless it was made by createDialog.
	 */
	public void setTextString(String text){
		if(textView!=null){
			textView.setText(text);
		}
	}
	public static MyProgressbarDialog createDialog(Context context){
		MyProgressbarDialog myprogressbardialog = new MyProgressbarDialog(context, R.style.translucent);
		// SDK levels above 15 use the myprogressbardialog layout, and levels 15 and below fall
		// back to myprogressdialogformer; both must contain a view with id progress_text.
		if(android.os.Build.VERSION.SDK_INT>15){
			myprogressbardialog.setContentView(R.layout.myprogressbardialog);
		}else{
			myprogressbardialog.setContentView(R.layout.myprogressdialogformer);
		}
		myprogressbardialog.textView = (TextView)myprogressbardialog.findViewById(R.id.progress_text);
		// These window attributes are changed only after setContentView, so the dialog keeps the
		// centred, full-width placement when it is shown.
		myprogressbardialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		myprogressbardialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		return myprogressbardialog;
	}
	/**
	 * Always uses the newer layout whatever the SDK level, and writes Title into the progress text
	 * right away.
	 */
	public static MyProgressbarDialog createDialog(Context context,String Title,String textContext){
		MyProgressbarDialog myprogressbardialog = new MyProgressbarDialog(context, R.style.translucent);
		myprogressbardialog.setContentView(R.layout.myprogressbardialog);
		myprogressbardialog.textView = (TextView)myprogressbardialog.findViewById(R.id.progress_text);
		myprogressbardialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		myprogressbardialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		myprogressbardialog.textView.setText(Title);
		return myprogressbardialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
