/*
 * Reports the app's version name to a web page through a JsCallback and holds shared request codes
 * and static state for the WebView bridge. getAppVersionCode stores its callback in a static field
 * before answering, so other code can reach the most recent callback.
 */
package com.ixdarel.mall.web;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.ixdarel.mall.web.utils.JsCallback;
import com.ixdarel.mall.widget.MyProgressbarDialog;

public class WebViewJavascriptInterface {

    public  static final int LOGIN_REQUESTCODE = 1000;
    public static final int INTENT_CONTACT_CODE = 1001;
    public static final int INTENT_CITY_CODE = 1002;
    public static final int INTENT_TIME_CODE = 1003;
    public static final int INTENT_CHOOSECITY_CODE = 1004;
    public static final int INTENT_BANK_CODE = 1005;
    public static final int INTENT_CHOOSE_ADDRESS=1006;
    public static final int INTENT_CHOOSE_FUZZYCITY=1007;
    public static final int INTENT_CHOOSESBUNITLIS_CODE = 1008;
    public static final int INTENT_TO_REFRESHNOWER = 1009;
    public static final int INTENT_TO_CHOOSEHOTELCITY = 10010;

    private static final String TAG = "WebViewJavascriptInterface";
    public static MyProgressbarDialog dialogBar;
    /**
     * Shared by every caller; each getAppVersionCode call overwrites the previous value.
     */
    public static JsCallback jsCallback;

    /**
     * 将应用的版本名回调给网页
     */
    public static void getAppVersionCode(WebView webView,final JsCallback cb) {
        WebViewJavascriptInterface.jsCallback = cb;
        PackageManager pm = webView.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for basic package info; the callback receives versionName, not the
            // numeric version code.
            packInfo = pm.getPackageInfo(webView.getContext().getPackageName(), 0);
            cb.apply(packInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            // On this failure the callback is never invoked, so the page gets no answer.
            e.printStackTrace();
        }
    }
}
