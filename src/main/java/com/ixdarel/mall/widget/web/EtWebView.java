/*
 * A CordovaWebView that reports the page title to a registered listener each time a page finishes
 * loading. When an EtWebViewClient is set, the view installs its own callback on that client and
 * then hands the client to CordovaWebView. The callback's onPageFinished reads view.getTitle() and
 * forwards it. The listener field is read at each page finish, so it can be set before or after
 * the client.
 */
package com.ixdarel.mall.widget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarel.mall.web.EtWebViewClient;

import org.apache.cordova.CordovaWebView;

/**
 * Cordova WebView，页面加载完成后把网页标题回调给页面
 */
public class EtWebView extends CordovaWebView {

	/**
	 * Null until setOnLoadOverUpdateTitleListener is called; while it is null, finished pages
	 * report nothing.
	 */
	private OnLoadOverUpdateTitleListener mUpdateTitleListener;

	public EtWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置 EtWebViewClient 时接上它的回调，以便在页面加载完成时取得标题
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		// Client types other than EtWebViewClient are passed on unchanged and produce no title
		// callback.
		if (client instanceof EtWebViewClient) {
			((EtWebViewClient) client).setCallback(new EtWebViewClient.EtWebViewClientCallback() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (mUpdateTitleListener != null) {
						mUpdateTitleListener.onLoadOverCallBackTitle(view.getTitle());
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
		}
		super.setWebViewClient(client);
	}

	public void setOnLoadOverUpdateTitleListener(OnLoadOverUpdateTitleListener listener) {
		this.mUpdateTitleListener = listener;
	}

	public interface OnLoadOverUpdateTitleListener {
		void onLoadOverCallBackTitle(String title);
	}
}
