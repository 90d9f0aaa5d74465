/*
 * Toast wrapper that forwards show, cancel, duration and text to a platform Toast it holds. It
 * records which toasts are on screen in the manager from EtToastManager.getInstance(). show()
 * returns early if the manager reports the same toast already showing. Otherwise it shows the
 * toast, registers it, and schedules its removal after the expected display time; cancel() removes
 * it at once.
 */
package com.ixdarel.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class EtToast extends Toast {

    private boolean isShowing = false;

    /**
     * Hides Toast.makeText, so calls made through EtToast get a wrapper instead of a plain Toast.
     */
    public static Toast makeText(Context context, int messageId, int duration) throws Resources.NotFoundException {
        return makeText_2(context, messageId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeText_3(context, text, duration);
    }

    private Toast toast;

    public EtToast(Context context) {
        super(context);
    }

    private void handleToastHide() {
        EtToastManager.getInstance().removeFromCurrentShowingToasts(this);
        isShowing = false;
    }

    private void handleToastShow() {
        isShowing = true;
        EtToastManager.getInstance().addCurrentShowingToast(this);
    }

    /**
     * The wrapper is itself an empty Toast; only the held toast is ever shown.
     */
    private static EtToast initEtToast(Toast toast, Context context){
        EtToast toastWrapper = new EtToast(context);
        toastWrapper.toast = toast;
        return toastWrapper;
    }

    @SuppressLint("ShowToast")
    public static EtToast makeText_2(Context context, int messageId, int duration) {
        Toast toast = Toast.makeText(context, messageId, duration);
        return initEtToast(toast, context);
    }

    public void setText(String str) {
        toast.setText(str);
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @SuppressLint("ShowToast")
    public static EtToast makeText_3(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        return initEtToast(toast, context);
    }

    @Override
    public void cancel() {
        toast.cancel();
        handleToastHide();
    }

    /**
     * Expects the held toast's view to be a ViewGroup whose first child is the TextView with the
     * message.
     */
    public String getContent() {
        ViewGroup v = (ViewGroup) toast.getView();
        TextView tv = (TextView) v.getChildAt(0);
        return tv.getText().toString();
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void show() {
        if (EtToastManager.getInstance().hasSameShowingToast(this)){
            return;
        }
        toast.show();
        handleToastShow();
        // The handler posts to the calling thread's Looper, so show must run on a thread that has
        // one.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Skips removal if cancel has already removed this toast.
                if (isShowing()) {
                    handleToastHide();
                }
            }
        };

        // LENGTH_LONG maps to 3500 ms and LENGTH_SHORT to 2000 ms; any other value is used
        // directly as a delay in milliseconds.
        if (toast.getDuration() == Toast.LENGTH_LONG) {
            handler.postDelayed(runnable, 3500);
        }
        else if (toast.getDuration() == Toast.LENGTH_SHORT) {
            handler.postDelayed(runnable, 2000);
        }
        else {
            handler.postDelayed(runnable, toast.getDuration());
        }
    }

}
