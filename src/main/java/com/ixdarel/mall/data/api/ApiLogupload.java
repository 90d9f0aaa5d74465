/*
 * Singleton that uploads a locally saved error log as the "errorLog" parameter of a GET request.
 * The outcome is reported through a StateUICallback that may be null. Success is reported only
 * when the payload comes through DataReady.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.old.http.RequestParams;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;

import org.json.JSONException;

/**
 * 服务器 日志上传接口类
 */
public class ApiLogupload extends BaseApi{

	private static ApiLogupload sApiLogupload;

    private final String uploadLog = API_PATH + "/api/Account/AddDeliv";

    private static final String TAG = "ApiLogupload";

    /**
     * Created on the first call and reused afterwards; no constructor is declared, so the default
     * public one also stays available.
     */
    public static ApiLogupload instance () {
		if (sApiLogupload == null) {
			sApiLogupload = new ApiLogupload();
		}
		
		return sApiLogupload;
	}
	
    /**
     * 上传写入至本地的错误日志数据
     */
    public void uploadErrorData(String errorLog, final StateUICallback<String> callBack) {
        LogUtil.d(TAG,"uploadErrorData=====");
        RequestParams rp = new RequestParams();
        // The entire log text goes into one query parameter, so its length is bounded by what a
        // GET request can carry.
        rp.put("errorLog", errorLog);
        getHttpClient().get(uploadLog, rp, new ResponseStateFilterhandler(false) {

            @Override
            public void DataReady(String responseMsg) {
                if(callBack != null){
                    callBack.onCompleted(responseMsg);
                }
            }

            @Override
            public void JSONerror(JSONException jse) {
                if(callBack != null){
                    callBack.JSONError(jse);
                }
            }

            @Override
            public void StateFalse(String Message) {
                if(callBack != null){
                    callBack.StateFalse(Message);
                }
            }

            @Override
            public void responseFailure(Throwable error) {
                if(callBack != null){
                    callBack.onFailed(error);
                }
            }

            // Array payloads are dropped, so the callback then gets no completion call.
            @Override
            public void DataArrayReady(String responseArray) throws JSONException {

            }
        });
    }


}
