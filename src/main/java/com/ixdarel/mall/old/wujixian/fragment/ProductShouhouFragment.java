/*
 * Shows the after-sales HTML text, stored in the application's Propic, in a WebView.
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

/**
 * 售后服务页签：显示商品详情页写入 Propic 的售后说明(HTML)
 */
public class ProductShouhouFragment extends Fragment {

	public static ProductShouhouFragment newInstance(Context context) {
		return new ProductShouhouFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.old_wxj_fragment_proshouhou, container, false);
		WebView webView = (WebView) v.findViewById(R.id.webview);
		// Read when the view is created, so it shows what the product page stored before that
		// point.
		String content = MyApplication.getInstance_2().getPropic().getContent();
		// A null text loads an empty page instead of passing null to the WebView.
		webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
		return v;
	}
}
