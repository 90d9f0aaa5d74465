/*
 * Turns Java arguments into a call of ixdarelNew.callback in the page and runs it by loading a
 * javascript: URL into the WebView. Strings are quoted and escaped; every other value, null
 * included, is written through String.valueOf. The load is posted to one Handler shared by all
 * instances.
 */
package com.ixdarel.mall.web.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import com.ixdarel.mall.utils.LogUtil;

/**
 * js回调
 *
 */
@SuppressLint("DefaultLocale")
public class JsCallback {

    /**
     * 回调js方法的格式：索引、是否常驻、参数列表
     */
    private static final String CALLBACK_JS_FORMAT = "javascript:ixdarelNew.callback(%d, %d %s);";
    /**
     * Built with no Looper, so it posts to the Looper of whichever thread first initialises this
     * class, and that thread must have one.
     */
    private static final Handler handler = new Handler();

    private int index;
    private WebView webView;

    /**
     * Sent as 1 or 0 because the format string takes integers; it stays 0 until
     * setPermanent(true).
     */
    private int isPermanent;

    public JsCallback(WebView webView, int index) {
        this.index = index;
        this.webView = webView;
    }

    public void apply(Object... objects) {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Object obj : objects) {
            paramsBuilder.append(",");

            boolean isStringParams = obj instanceof String;
            if (isStringParams) {
                paramsBuilder.append("\"");
            }

            String value = String.valueOf(obj);
            if (isStringParams) {
                // 转义字符串参数，避免破坏js字面量
                value = value.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
            }
            paramsBuilder.append(value);

            if (isStringParams) {
                paramsBuilder.append("\"");
            }
        }
        // Example: index 5, not permanent, apply("a\"b", 3) gives
        // javascript:ixdarelNew.callback(5, 0 ,"a\"b",3); with no arguments it becomes callback(5,
        // 0 ).
        final String execJs = String.format(CALLBACK_JS_FORMAT, index, isPermanent, paramsBuilder.toString());
        LogUtil.d("JsCallBack", execJs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(execJs);
            }
        });
    }

    public void setPermanent(boolean isPermanent) {
        this.isPermanent = isPermanent? 1: 0;
    }
}
