/*
 * Builds a progress dialog with a text line through static factories. Each factory applies the
 * translucent theme, sets a layout, caches the progress_text TextView and centres the window at
 * full width. The public constructor skips all of that, so its textView stays null and
 * setTextString then does nothing.
 */
package com.plugin.frameworklib.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.plugin.frameworklib.R;

/**
 * 自定义的ProgressbarDialog，用来显示加载动画和提示消息。
 * 
 */
public class MyProgressbarDialog extends Dialog {

    private TextView textView;

    public MyProgressbarDialog(Context context) {
        super(context);
    }

    private MyProgressbarDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Does nothing unless this dialog was made by createDialog.
     */
    public void setTextString(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    @SuppressWarnings("deprecation")
	public static MyProgressbarDialog createDialog(Context context) {
        MyProgressbarDialog myprogressbardialog = new MyProgressbarDialog(context,
                R.style.translucent);
        // Picks the layout by SDK level: 16 and above gets myprogressbardialog, and 15 and below
        // gets the former layout; for example, SDK 15 fails 15 < 15.
        if (15 < Build.VERSION.SDK_INT)// 如果版本大于4.0.3的系统
        {
            myprogressbardialog
                    .setContentView(R.layout.myprogressbardialog);
        } else// 如果版本等于或小于4.0.3的系统
        {
            myprogressbardialog
                    .setContentView(R.layout.myprogressdialogformer);
        }
        // Must follow setContentView, so that findViewById searches the layout just set.
        myprogressbardialog.textView = (TextView) myprogressbardialog
                .findViewById(R.id.progress_text);
        myprogressbardialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // FILL_PARENT is the deprecated name for MATCH_PARENT, hence the suppressed warning.
        myprogressbardialog.getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
        return myprogressbardialog;
    }

    /**
     * Always uses the newer layout, whatever the SDK level, and sets the text at once.
     */
    @SuppressWarnings("deprecation")
	public static MyProgressbarDialog createDialog(Context context,
            String text, String textExtra) {
        MyProgressbarDialog myprogressbardialog = new MyProgressbarDialog(context,
                R.style.translucent);
        myprogressbardialog
                .setContentView(R.layout.myprogressbardialog);
        myprogressbardialog.textView = (TextView) myprogressbardialog
                .findViewById(R.id.progress_text);
        myprogressbardialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        myprogressbardialog.getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
        // textView is dereferenced directly here, so the layout must contain progress_text.
        myprogressbardialog.textView.setText(text);
        return myprogressbardialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
