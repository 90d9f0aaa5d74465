/*
 * Runs each GET or POST on a new background thread and passes the outcome back through a Handler,
 * so the callback runs on the thread that issued the request. The shared instance holds no state,
 * and each call builds its own Handler and thread.
 */
package com.ixdarel.pay.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class ETPayHttpClient {

	private static ETPayHttpClient instance;

	private ETPayHttpClient() {
	}

	public static ETPayHttpClient getInstacne() {
		if (instance == null) {
			instance = new ETPayHttpClient();
		}
		return instance;
	}

	/**
	 * Sends only the string map of the parameters. The integer map is ignored.
	 */
	public void get(String url, ETPayRequestParams param,
			ETPayHttpCallback callback) {
		requestGet(url, param.get(), callback);
	}

	public void post(String url, ETPayRequestParams param,
			ETPayHttpCallback callback) {
		requestPost(url, param.get(), callback);
	}
	
	@SuppressLint("HandlerLeak")
	public void requestGet(final String url,
			final HashMap<String, String> map, final ETPayHttpCallback callback) {

		// The Handler is created without a Looper argument, so it binds to the caller's Looper,
		// and the calling thread must have one, such as the main thread. A message with what 1
		// carries the response string, and what 0 carries the exception.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1) {
					callback.Suceess((String) msg.obj);

				}
			}
		};

		new Thread() {
			public void run() {
				try {
					String retStr = ETPayHttpTool.SynGetrequestData(url, map,
							"utf-8");
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					// Any exception from the fetch, runtime ones included, is routed to Failure
					// instead of ending the thread.
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	public void requestPost(final String url,
			final HashMap<String, String> map, final ETPayHttpCallback callback) {

		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1) {
					callback.Suceess((String) msg.obj);

				}
			}
		};

		new Thread() {
			public void run() {
				try {
					String retStr = ETPayHttpTool
							.SynPostrequestJsonData(url, map, "utf_8");

					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}
}
