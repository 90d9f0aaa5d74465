/*
 * Sends an error log text to the server as the "errorLog" parameter of a GET request, through one
 * shared instance created on first use. The outcome goes to a StateUICallback: success comes only
 * through DataReady as the raw reply string, array replies are ignored, and the other three
 * outcomes map to JSONError, StateFalse and onFailed. Each forward checks callBack for null, so
 * passing null sends the log and drops every outcome.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.old.http.RequestParams;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;

import org.json.JSONException;

public class ApiLogupload extends BaseApi {

	private static final String TAG = "ApiLogupload";
	private static ApiLogupload sApiLogupload;

	/**
	 * Built on API_PATH and used as the target of uploadErrorData.
	 */
	private final String uploadLog = API_PATH + "/api/Account/AddDeliv";

	public static ApiLogupload instance() {
		if (sApiLogupload == null) {
			sApiLogupload = new ApiLogupload();
		}
		return sApiLogupload;
	}

	/**
	 * The whole log text goes in one query parameter of the GET request.
	 */
	public void uploadErrorData(String errorLog,
			final StateUICallback<String> callBack) {
		LogUtil.d(TAG, "uploadErrorData=====");
		RequestParams rp = new RequestParams();
		rp.put("errorLog", errorLog);
		getHttpClient().get(uploadLog, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String jsonData) {
						if (callBack != null) {
							callBack.onCompleted(jsonData);
						}
					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}
					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}
					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}
					}

					@Override
					public void DataArrayReady(String jsonData)
							throws JSONException {
					}
				});
	}

}
