/*
 * Opens a given activity class through an explicit intent; the Bundle goes to the start call as
 * launch options, not as intent extras.
 */
package com.plugin.frameworklib.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具类
 */
public class IntentUtils {
        public static void startActivity(Context context, Class<? extends Activity> to,Bundle bundle) {
            Intent intent = new Intent();
            intent.setClass(context, to);
            context.startActivity(intent,bundle);
        }
        /**
         * The context must be an Activity, since it is cast to one and the result is delivered to
         * it.
         */
        public static void startActivityForResult(Context context, Class<? extends Activity> to,int requestCode,Bundle bundle) {
            Intent intent = new Intent();
            intent.setClass(context, to);
            ((Activity)context).startActivityForResult(intent,requestCode,bundle);
        }
}
