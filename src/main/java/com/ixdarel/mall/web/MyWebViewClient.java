/*
 * Forwards four WebViewClient events to whichever callback is current. The constructor stores the
 * given callback both as the remembered one and as the current one. setCallback replaces only the
 * current one, while getMyWebViewClientCallback still returns the remembered one, so a wrapper can
 * take the events and pass them on. Before forwarding, a URL with a non-web scheme is offered to
 * the system when a context is set.
 */
package com.ixdarel.mall.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarel.mall.utils.LogUtil;

/**
 * 将WebView加载事件(页面开始、结束、加载失败、URL跳转)转发给回调；
 * MyWebView 会通过 setCallback 把自己接进来，再转给构造时传入的回调
 */
public class MyWebViewClient extends WebViewClient {
	private static final String TAG = "MyWebViewClient";

	private Context context;
	/** 构造时传入的回调 */
	private MyWebViewClientCallback myWebViewClientCallback;
	/** 当前接收事件的回调 */
	private MyWebViewClientCallback callback;

	/**
	 * With no context and no callback, the system handoff is skipped and every event goes only to
	 * the default handling.
	 */
	public MyWebViewClient() {
		this(null, null);
	}

	public MyWebViewClient(Context context) {
		this(context, null);
	}

	public MyWebViewClient(Context context, MyWebViewClientCallback callback) {
		this.context = context;
		this.myWebViewClientCallback = callback;
		this.callback = callback;
	}

	public MyWebViewClientCallback getMyWebViewClientCallback() {
		return myWebViewClientCallback;
	}

	public void setCallback(MyWebViewClientCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (callback != null) {
			callback.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (callback != null) {
			callback.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (callback != null) {
			callback.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel:、mailto: 等WebView打不开的地址交给系统处理
		if (context != null && url != null && !url.startsWith("http") && !url.startsWith("file:")
				&& !url.startsWith("javascript:") && !url.startsWith("about:")) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} catch (ActivityNotFoundException e) {
				LogUtil.d(TAG, "no activity for " + url);
			}
		}
		// The callback's answer decides whether the WebView loads the URL.
		if (callback != null) {
			return callback.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * WebView加载事件回调
	 */
	public interface MyWebViewClientCallback {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		boolean shouldOverrideUrlLoading(WebView view, String url);
	}
}
