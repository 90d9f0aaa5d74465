/*
 * Shows a web page whose url and optional title arrive as intent extras. The web view gets a
 * custom client and a chrome client that exposes HostJsScope under the name "android" and reports
 * progress back through onProgressChanged. initView must run before doBusiness, since doBusiness
 * configures the views it looks up. The progress bar appears on page start, follows progress, and
 * is hidden on page finish; the header then shows the given title, or else the page's own.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.web.HostJsScope;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.MyWebViewClient;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

public class WebProtocolActivity extends TitleBaseActivity implements
		InjectedChromeClient.InjectedChromeClientCallBack {

	private MyWebView mWebView;

	@ViewInject(R.id.txtProtocol)
	private TextView mProtocol;

	/** 进度条 */
	private ProgressBar mProgressBar;

	/** 要加载的url,title */
	private String mUrl;
	private String mTitle;

	@Override
	public void initView() {
		setContentView(R.layout.activity_web_protocol);
		mWebView = (MyWebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check plus reset keeps the teardown from touching a released web view.
		if (mWebView != null) {
			mWebView.stopLoading();// 停止加载数据
			mWebView.destroyDrawingCache();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void doBusiness(Context context) {
		// getExtras() is dereferenced directly, so the intent must carry an extras bundle; a
		// missing "url" key only yields null, which skips loading and the page callbacks.
		mUrl = getIntent().getExtras().getString("url");
		mTitle = getIntent().getExtras().getString("title");

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new InjectedChromeClient("android",
				HostJsScope.class, this));
		if (StringUtils.isNoneBlank(mUrl)) {
			mWebView.loadUrl(mUrl);
			mWebView.setOnPageFinish(new MyWebView.OnPageFinish() {

				@Override
				public void onPageFinish() {
					mProgressBar.setVisibility(View.GONE);
					if (StringUtils.isNotBlank(mTitle)) {
						setHeaderTitle(mTitle);
					} else if (mWebView != null) {
						setHeaderTitle(mWebView.getTitle());
					}
				}
			});
			mWebView.setOnPageStart(new MyWebView.OnPageStart() {

				@Override
				public void onPageStart() {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			});
		}

		// Returning true consumes every long press, so the web view's default long-press handling
		// never runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// A value of 100 is skipped; onPageFinish hides the bar instead.
		if (newProgress != 100) {
			mProgressBar.setProgress(newProgress);
		}
	}
}
