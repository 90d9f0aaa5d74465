/*
 * Runs GET and POST requests off the calling thread and reports each result back on that thread.
 * Every call creates a Handler bound to the caller's Looper, then starts a new worker Thread that
 * performs the blocking request through ETPayHttpTool. The worker posts the outcome as a Message:
 * what 1 carries the response string and what 0 the thrown exception. The Handler then calls
 * Suceess or Failure on the Looper thread.
 */
package com.ixdarel.mall.old.pay.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixdarel.pay.http.ETPayHttpTool;

import java.util.HashMap;

public class ETPayHttpClient {
	/**
	 * Created on the first getInstacne call and reused afterwards; the client keeps no other
	 * state.
	 */
	private static ETPayHttpClient instance = null;

	private ETPayHttpClient() {
	}

	public static ETPayHttpClient getInstacne() {
		if (instance == null) {
			instance = new ETPayHttpClient();
		}
		return instance;
	}

	/**
	 * Sends only the string map from params, so values added with putInt are not included in the
	 * request.
	 */
	public void get(String url, ETPayRequestParams param, ETPayHttpCallback callback) {
		requestGet(url, param.get(), callback);
	}
	
	public void post(String url, ETPayRequestParams param, ETPayHttpCallback callback){
		requestPost(url, param.get(), callback);
	}
	
	
	@SuppressLint("HandlerLeak")
	public void requestGet(final String url, final HashMap<String, String> map, final ETPayHttpCallback callback) {
		// The no-argument Handler constructor binds to the current thread's Looper, so requestGet
		// must be called from a thread that has one, such as the main thread.
		final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					callback.Failure((Exception)msg.obj);
				}
				if(msg.what == 1){
					callback.Suceess((String)msg.obj);
				}
			}
			
		};
		
		
		new Thread(){

			@Override
			public void run() {
				try {
					String retStr = ETPayHttpTool.SynGetrequestData(url, map, "utf-8");
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			}
			
		}.start();
		
	}

	public void requestPost(final String url, final HashMap<String, String> map, final ETPayHttpCallback callback) {
		
		final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					callback.Failure((Exception)msg.obj);
				}
				if(msg.what == 1){
					callback.Suceess((String)msg.obj);
				}
			}
			
		};
		
		
		new Thread(){

			@Override
			public void run() {
				try {
					String retStr = ETPayHttpTool.SynPostrequestJsonData(url, map, "utf_8");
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
