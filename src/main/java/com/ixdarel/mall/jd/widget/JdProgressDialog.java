/*
 * A Dialog that shows the progress layout with an optional message; newInstance builds it with the
 * translucent style and it never closes on an outside touch. It also keeps a show counter that
 * callers raise with increaseShowCount and lower with reduceShowCount, which clamps at zero. A
 * back press lowers the counter only when the cancelable field is true.
 */
package com.ixdarel.mall.jd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;

public class JdProgressDialog extends Dialog {
	private boolean cancelable = false;
	/**
	 * Counter of show requests managed by callers; reduceShowCount keeps it at zero or above.
	 */
	private int showCount = 0;

    public JdProgressDialog(Context context) {
        super(context);

    }

    public JdProgressDialog(Context context, int theme) {
        super(context, theme);

    }

    protected JdProgressDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public static JdProgressDialog newInstance(Context context) {
        return newInstance(context, null, false, null);
    }

    /**
     * The cancelable argument is passed to setCancelable, while the field of the same name keeps
     * its false default. A null errmsg leaves the layout's own text.
     */
    public static JdProgressDialog newInstance(Context context, String errmsg,
    		boolean cancelable,
            DialogInterface.OnCancelListener onCancelListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_myprogressbardialog,
                null);
        TextView progress = (TextView)contentView.findViewById(R.id.progress_text);
        if (errmsg != null) {
            progress.setText(errmsg);
        }
        JdProgressDialog dialog=new JdProgressDialog(context,R.style.translucent);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        return dialog;
    }
    
    public void setHintText(String hint){
    	// Finds the view in the content set by newInstance; a null hint, or a dialog without that
    	// view, leaves the text unchanged.
    	TextView tvHint=(TextView) this.findViewById(R.id.progress_text);
    	if(tvHint!=null&&hint!=null){
    		tvHint.setText(hint);
    	}
    }
    
    public void reduceShowCount() {
        showCount -= 1;
        // Example: a call at 0 leaves the counter at 0 instead of -1.
        if (showCount < 0) {
            showCount = 0;
        }
    }

	public void increaseShowCount() {
		showCount++;
	}
	public int getShowCount() {
        return showCount;
    }

	@Override
    public void onBackPressed() {
        if (cancelable) {
            reduceShowCount();
        }
        super.onBackPressed();
    }
}
