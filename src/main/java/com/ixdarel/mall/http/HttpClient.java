/*
 * Runs GET or POST requests on a new thread per call and delivers either the response text or the
 * exception through HttpCallback. Results come back on the thread that created the Handler, so the
 * request methods must be called on a thread with a Looper, such as the UI thread. get and post
 * only unwrap RequestParams into its map; requestGet and requestPost do the work through HttpTool.
 */
package com.ixdarel.mall.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 网络请求管理类
 * 
 */
public class HttpClient
{
	// 单例
	private static HttpClient instance;

	private HttpClient()
	{
	}

	public static HttpClient getInstacne()
	{
		// Created lazily on first call; the instance holds no state, so every caller shares it.
		if (instance == null)
		{
			instance = new HttpClient();
		}
		return instance;
	}

	public void get(String url, RequestParams param, HttpCallback callback)
	{

		requestGet(url, param.get(), callback);

	}

	public void post(String url, RequestParams param, HttpCallback callback)
	{

		requestPost(url, param.get(), callback);

	}

	@SuppressLint("HandlerLeak")
	public void requestGet(final String url, final HashMap<String, String> map, final HttpCallback callback)
	{
		final Handler handler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				// what 0 carries the exception and what 1 the response text; these values must
				// match the obtainMessage calls in run.
				if (msg.what == 0)
				{
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1)
				{
					callback.Suceess((String) msg.obj);
				}
			};
		};

		new Thread()
		{
			public void run()
			{
				try
				{
					String retStr = HttpTool.SynGetrequestData(url, map, "utf-8");
					// Sending the message moves the result onto the handler's thread, so callbacks
					// may touch views.
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e)
				{
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			};

		}.start();

	}

	public void requestPost(final String url, final HashMap<String, String> map, final HttpCallback callback)
	{
		final Handler handler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				if (msg.what == 0)
				{
					callback.Failure((Exception) msg.obj);
				}
				if (msg.what == 1)
				{
					callback.Suceess((String) msg.obj);
				}
			};
		};

		new Thread()
		{
			public void run()
			{
				try
				{
					String retStr = HttpTool.SynPostrequestData(url, map, "utf_8");
					Message msg = handler.obtainMessage(1, retStr);
					handler.sendMessage(msg);

				} catch (Exception e)
				{
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			};

		}.start();

	}

	/**
	 * For each request, exactly one of these is called, on the handler's thread.
	 */
	public interface HttpCallback
	{

		void Suceess(String msg);

		void Failure(Exception e);
	}
}
