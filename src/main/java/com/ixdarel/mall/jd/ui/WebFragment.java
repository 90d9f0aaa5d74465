/*
 * Displays an HTML string passed in at creation in a WebView. newInstance stores the string in the
 * fragment arguments, initView finds the view and doBusiness loads it, so initView must run before
 * doBusiness.
 */
package com.ixdarel.mall.jd.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdarel.mall.R;

/**
 * 商品详情页签：用WebView显示商品详情HTML
 */
public class WebFragment extends BaseFragment {

	private static final String ARG_HTML = "html";

	private WebView webView;

	public static WebFragment newInstance(String html) {
		WebFragment f = new WebFragment();
		Bundle args = new Bundle();
		args.putString(ARG_HTML, html);
		f.setArguments(args);
		return f;
	}

	@Override
	public int bindLayout() {
		return R.layout.jd_web_fragment;
	}

	@Override
	public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = (WebView) view.findViewById(R.id.webview);
	}

	@Override
	public void doBusiness(Context mContext) {
		String html = getArguments() == null ? null : getArguments().getString(ARG_HTML);
		// Missing arguments load an empty page instead of null, and the null base URL leaves
		// relative links with no base.
		webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
