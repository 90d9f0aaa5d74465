/*
 * Renders the product's image list followed by its HTML introduction in a WebView. Both come from
 * the Propic object held on the application instance, not from fragment arguments.
 */
package com.ixdarel.mall.old.wujixian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.wujixian.modle.Propic;

/**
 * 图文详情页签：商品图片加商品介绍(HTML)，数据由商品详情页写入 MyApplication 的 Propic
 */
public class ProductDetailsFragment extends Fragment {

	public static ProductDetailsFragment newInstance(Context context) {
		return new ProductDetailsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.old_wxj_fragment_prodetails, container, false);
		WebView webView = (WebView) v.findViewById(R.id.webview);
		// Propic is used without a null check, so the product page must have stored it before this
		// view is created.
		Propic propic = MyApplication.getInstance_2().getPropic();
		StringBuilder html = new StringBuilder();
		if (propic.getPiclist() != null) {
			for (String url : propic.getPiclist()) {
				// Each URL is trimmed and wrapped in a full-width img tag, and all images come
				// before the introduction text.
				html.append("<img src=\"").append(url.trim()).append("\" width=\"100%\"/>");
			}
		}
		if (propic.getIntroduction() != null) {
			html.append(propic.getIntroduction());
		}
		// No base URL or history URL is given, so the page consists only of the HTML built above.
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
		return v;
	}
}
