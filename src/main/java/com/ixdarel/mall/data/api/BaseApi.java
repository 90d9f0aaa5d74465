/*
 * Supplies what the API classes share: the base path, an absolute-URL builder, the HTTP client
 * accessor, and a response handler that splits the server's State, Data and Message envelope into
 * separate callbacks.
 */
package com.ixdarel.mall.data.api;

import android.net.Uri;

import com.ixdarel.mall.old.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class BaseApi {
    /** base API PATH */
    protected final static String API_PATH = Urls.HOMEMORE + "/api";

    /**
     * 把深链接中的 url 参数转成完整地址：相对路径前加 Urls.HOMEMORE，http(s) 地址不变；
     * params 不为空时追加为查询参数
     */
    public static String makeUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (url.matches("(?i)https?://.*")) {
            sb.append(url);
        } else {
            sb.append(Urls.HOMEMORE);
            if (!url.startsWith("/")) {
                sb.append('/');
            }
            sb.append(url);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator is '?' only while the URL built so far contains no '?', so "a?x=1"
                // with {id=5} ends in "a?x=1&id=5". Keys and values are percent-encoded with
                // Uri.encode, and their order follows the map's iteration.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(entry.getKey()))
                        .append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    public HttpClient getHttpClient() {
        return HttpClient.getInstacne();
    }

    /**
     * 调用回调，进行JSON数据判断
     */
    public abstract class ResponseStateFilterhandler implements HttpClient.HttpCallback {
        public ResponseStateFilterhandler(boolean isReturnAll) {
        }

        /**
         * 受到正确答复
         * @param responseMsg
         */
        public abstract void DataReady(String responseMsg);
        /**
         * JSON格式错误
         * @param e
         */
        public abstract void JSONerror(JSONException e);
        /**
         * 状态错误
         * @param msg
         */
        public abstract void StateFalse(String msg);
        /**
         * 网络错误
         * @param error
         */
        public abstract void responseFailure(Throwable error);
        /***
         *
         * @param data 返回json串中的Data
         * @throws JSONException
         */
        public abstract void DataArrayReady(String data) throws JSONException;

        @Override
        public void Suceess(String t) {
            try {

                // A true State first passes the whole text to DataReady and then the Data string
                // to DataArrayReady. A JSONException from reading Data or from DataArrayReady
                // reaches JSONerror after DataReady has already run. A false State passes Message
                // to StateFalse.
                JSONObject stateInfo = new JSONObject(t);
                boolean State = stateInfo.getBoolean("State");
                if (State) {
                    DataReady(t);
                    String data = stateInfo.getString("Data");
                    DataArrayReady(data);


                } else {
                    StateFalse(stateInfo.getString("Message"));
                }

            } catch (JSONException e) {
                JSONerror(e);
            }
        }

        @Override
        public void Failure(Exception e) {
            responseFailure(e);
        }
    }
}
