/*
 * Shares one JsCallback and one JSONObject through public static fields, both initially null.
 */
package com.ixdarel.mall.data.manager;

import com.ixdarel.mall.web.utils.JsCallback;

import org.json.JSONObject;

public class WebManager {
    public static JsCallback js = null;
    public static JSONObject jb = null;
}
