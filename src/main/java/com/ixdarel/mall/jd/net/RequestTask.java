/*
 * Runs one API call on its own thread. It builds the request with RequestFactory, serves cacheable
 * actions from ResponseCacheManager when a cached body parses, and otherwise fetches, parses with
 * ResponseFactory and caches good responses. The outcome is posted to the main looper of the given
 * Context and reaches the RequestListener unless cancelCallback has cleared it. Every path,
 * including exceptions, ends in handleResponse.
 */
package com.ixdarel.mall.jd.net;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.jd.net.Api.Action;

public class RequestTask extends Thread {

	private final static String TAG = "RequestTask";
	private Context mContext;
	private Action mAction;
	private RequestListener mRequestListener;
	private Object mRequestParams;
	/**
	 * Guards mRequestListener between cancelCallback and handleResponse, so a listener cleared on
	 * another thread is not posted to.
	 */
	private Object lock = new Object();

	public RequestTask(Context context, Action action, Object requestParams, RequestListener requestListener) {
		mContext = context;
		mAction = action;
		mRequestParams = requestParams;
		mRequestListener = requestListener;
	}
	
	/**
	 * Callbacks that are already posted re-check the listener in Callback.run, so they become
	 * no-ops after this.
	 */
	public void cancelCallback() {
		synchronized (lock) {
			mRequestListener = null;
		}
	}

	@Override
	public void run() {
		// Stays -1 if the request fails before a status is read, so the listener then gets
		// onRequestError with -1.
		int responseCode = -1;
		try {
			Log.i(TAG, "request " + mAction.name() + " start");
			HttpRequest request = RequestFactory.getRequest(mAction, mRequestParams);
			// If the factory returned null, this call throws and the catch below reports status
			// -1.
			String url = request.url().toExternalForm();
			if (EtConfig.isDevolopMode) {
				Log.i(TAG, "url = " + url);
			}
			String cacheKey = null;
			if (RequestFactory.ACTION_NEED_CACHE.contains(mAction)) {
				// Hash json file name for key
				cacheKey = ResponseCacheManager.getInstance().hashKeyForDisk(url);
				// 如果需要可以进行优化，改成按id和updatetime进行区分key
				// 其实应道可以在工厂类中扩展getCacheKey()根据action不同和请求参数不同，返回不同的Key，用做cacheKey
				String responseBody = ResponseCacheManager.getInstance().getResponse(cacheKey);
				// A cached body that is empty or fails to parse falls through to a network fetch
				// instead of being reported.
				if (responseBody != null && !responseBody.isEmpty()) {
					Object result = ResponseFactory.getResponse(mAction, responseBody);
					if (result != null) {
						// A cache hit is reported as status 200 so that it reaches
						// onRequestSuccess.
						responseCode = 200;
						handleResponse(responseCode, result);
						Log.i(TAG, "request " + mAction.name() + " end, get response from cache.");
						return;
					}
				}
			}
			responseCode = request.code();
			String responseBody = request.body("UTF-8");
			Log.i(TAG, "request " + mAction.name() + " end.");
			if(EtConfig.isDevolopMode) {
				Log.i(TAG, "responseCode = " + responseCode + "; responseBody = \n"+responseBody);
			}
			Object result = ResponseFactory.getResponse(mAction, responseBody);
			// cache
			if (RequestFactory.ACTION_NEED_CACHE.contains(mAction) && responseCode == 200 && !TextUtils.isEmpty(responseBody) && result != null) {
				// cacheKey was set above under the same ACTION_NEED_CACHE check, so it is non-null
				// here.
				ResponseCacheManager.getInstance().putResponse(cacheKey, responseBody);
			}
			// A non-200 code still passes the parsed result, but Callback forwards only the code
			// on errors.
			handleResponse(responseCode, result);
		} catch (Exception e) {
			Log.i(TAG, "Business exception!");
			e.printStackTrace();
			Object result = null;
			handleResponse(responseCode, result);
		}
	}

	private void handleResponse(int responseCode, Object result) {
		if (mContext == null) {
			Log.i(TAG, "mContext == null, not need handleResponse!");
			return;
		}
		if (mRequestListener == null) {
			Log.i(TAG, "mRequestListener == null, not need handleResponse!");
			return;
		}
		// Only post back to a live Activity or a Service
		if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing() || mContext instanceof Service) {
			synchronized (lock) {
				// 防止外部回调监听被设置为null，值得注意的是仅仅用if(mRequestListener != null)做不到
				// 因为可能会有两个以上线程同时判断为true
				if (mRequestListener != null) {
					// Uses the Context's main looper so listener methods run on the UI thread, not
					// on this worker.
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Callback(mAction, responseCode, result));
				} else {
					Log.i(TAG, "mRequestListener is set null by other thread!");
				}
			}
		}
	}

	private class Callback implements Runnable {
		private int responseCode = 0;
		private Action action;
		private Object result;

		public Callback(Action action, int responseCode, Object result) {
			this.action = action;
			this.responseCode = responseCode;
			this.result = result;
		}

		@Override
		public void run() {
			// Re-checked because cancelCallback may run between posting and execution.
			if (mRequestListener == null) {
				Log.i(TAG, "mRequestListener is set null!");
				return;
			}
			// Any other code, including -1 from an exception, is reported as an error.
			if (responseCode == 200) {
				mRequestListener.onRequestSuccess(action, result);
			} else {
				mRequestListener.onRequestError(action, responseCode);
			}
		}
	}
}
