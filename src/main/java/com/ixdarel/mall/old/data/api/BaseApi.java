/*
 * Gives the API classes a shared URL prefix, access to the shared HttpClient, and a response
 * handler. The handler routes each reply by its boolean "State" field to typed callbacks that
 * subclasses implement.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.old.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

    protected static final String API_PATH = Urls.HOMEMORE + "/api";

    public HttpClient getHttpClient() {
        return HttpClient.getInstacne();
    }

    public abstract class ResponseStateFilterhandler implements HttpClient.HttpCallback {

        public ResponseStateFilterhandler(boolean stateFilter) {
        }

        /**
         * 正常返回
         * 
         * @param responseMsg
         */
        public abstract void DataReady(String responseMsg);

        /**
         * 当返回状态为false时调用
         */
        public abstract void StateFalse(String message);

        /**
         * 当解析json失败时调用
         * 
         * @param e
         */
        public abstract void JSONerror(JSONException e);

        /**
         * 当网络出现问题时才调用
         * 
         * @param error
         */
        public abstract void responseFailure(Throwable error);

        public abstract void DataArrayReady(String data) throws JSONException;

        /**
         * 解析返回结果，按State分发到对应回调；解析出错时调用JSONerror
         * 
         * @param response
         */
        @Override
        public void Suceess(String response) {
            // DataReady fires before Data is read, so a reply with State true but no Data reaches
            // DataReady and then JSONerror. A missing State or Message, or a JSONException thrown
            // from DataArrayReady, also ends in JSONerror.
            try {
                JSONObject json = new JSONObject(response);
                boolean state = json.getBoolean("State");

                if (state) {
                    DataReady(response);
                    // 再把Data字段单独交给DataArrayReady
                    DataArrayReady(json.getString("Data"));
                } else {
                    StateFalse(json.getString("Message"));
                }
            } catch (JSONException e) {
                JSONerror(e);
            }

        }

        @Override
        public void Failure(Exception e) {
            // Transport failures skip parsing entirely and go straight to responseFailure.
            responseFailure(e);
        }

    }

}
