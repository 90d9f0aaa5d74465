/*
 * Lazily created singleton that runs GET or POST requests through HttpTool on a new thread and
 * hands the outcome back through a Handler. get and post unwrap RequestParams into its map. The
 * worker thread posts what 1 with the response string, or what 0 with the exception. The Handler
 * then calls Suceess or Failure on the thread that made the request.
 */
package com.ixdarel.mall.old.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixdarel.mall.http.HttpTool;
import com.plugin.frameworklib.log.LogUtils;

import java.util.HashMap;

public class HttpClient {

	private static HttpClient instance;

	private HttpClient() {
	}

	public interface HttpCallback {
		void Suceess(String result);

		void Failure(Exception e);
	}

	public static HttpClient getInstacne() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void get(String Url, RequestParams param,
			final HttpCallback Callback) {
		requestGet(Url, param.get(), Callback);
	}

	public void post(String Url, RequestParams param,
			final HttpCallback Callback) {
		requestPost(Url, param.get(), Callback);
	}

	@SuppressLint("HandlerLeak")
	public void requestGet(final String Url, final HashMap<String, String> map,
			final HttpCallback callback) {

		// The no-argument Handler binds to the calling thread's Looper, so requestGet must be
		// called from a thread that has one, such as the main thread; otherwise construction
		// throws.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) { // 失败
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1) {// 成功
					callback.Suceess((String) msg.obj);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg;
				try {
					String retStr = HttpTool.SynGetrequestData(Url, map,
							"utf-8");

					LogUtils.d(retStr);
					msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	public void requestPost(final String Url,
			final HashMap<String, String> map, final HttpCallback callback) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) { // 失败
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1) {// 成功
					callback.Suceess((String) msg.obj);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg;
				try {
					// Unlike requestGet, this method does not log the response before delivering
					// it.
					String retStr = HttpTool.SynPostrequestData(Url, map,
							"utf_8");
					msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			}
		}.start();

	}
}
