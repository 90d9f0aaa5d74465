/*
 * Mirrors the plain HTTP client but sends requests through the HTTPS helper. It adds a POST
 * overload that echoes a caller-supplied tag to its callback, so one listener can tell several
 * requests apart. Each call starts its own thread and Handler, and results reach the callback on
 * the issuing thread's Looper.
 */
package com.ixdarel.pay.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class ETPayHttpsClient {

	private static ETPayHttpsClient instance;

	private ETPayHttpsClient() {
	}

	public static ETPayHttpsClient getInstacne() {
		if (instance == null) {
			instance = new ETPayHttpsClient();
		}
		return instance;
	}

	/**
	 * get and post take only the untagged callback. Tagged requests must call requestPost
	 * directly.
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

		// Bound to the calling thread's Looper, so requests must be issued from a thread that has
		// one.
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
					String retStr = ETPayHttpsTool.SynGetrequestData(url, map,
							"utf-8");
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * The tag is captured by the Handler and passed unchanged to Suceess or Failure. It is never
	 * added to the request sent to the server.
	 */
	public void requestPost(final String url,
			final HashMap<String, String> map,
			final ETPayHttpTagCallback callback,final String tag) {

		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					callback.Failure((Exception) msg.obj,tag);
				}
				if (msg.what == 1) {
					callback.Suceess((String) msg.obj,tag);
				}
			}
		};

		new Thread() {
			public void run() {
				try {
					String retStr = ETPayHttpsTool.SynPostrequestJsonData(url,
							map, "utf_8");
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e) {
					// Failures keep the same tag, so the receiver can match an error to its
					// request.
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}
	
	/**
	 * Untagged overload, used by post.
	 */
	public void requestPost(final String url,
			final HashMap<String, String> map,
			final ETPayHttpCallback callback) {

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
					String retStr = ETPayHttpsTool.SynPostrequestJsonData(url,
							map, "utf_8");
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
