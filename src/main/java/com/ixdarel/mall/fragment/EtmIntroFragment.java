/*
 * Loads the page named by the "url" argument into a custom web view, bridges page scripts to
 * HostJsScope, and shows a progress bar while pages load. initView finds the views and reads the
 * address, doBusiness then configures and loads the web view, and onDestroy tears it down.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.web.HostJsScope;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.MyWebViewClient;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.plugin.frameworklib.data.StringUtils;

/**
 * 简介：ETM标签页
 *
 */
public class EtmIntroFragment extends MyFragment implements InjectedChromeClient.InjectedChromeClientCallBack {

    private MyWebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;


    @Override
    public int bindLayout() {
        return R.layout.main_etmtro_fragment;
    }

    @Override
    public void doBusiness(Context mContext) {

        mWebView.setWebViewClient(new MyWebViewClient());
        // Exposes HostJsScope to page scripts under the name "android", passing this fragment as
        // the callback that receives progress in onProgressChanged.
        mWebView.setWebChromeClient(new InjectedChromeClient("android", HostJsScope.class, this));
        // With a blank or missing url nothing is loaded and the page start and finish hooks are
        // never set.
        if (StringUtils.isNoneBlank(mUrl)) {
            mWebView.loadUrl(mUrl);
            mWebView.setOnPageFinish(new MyWebView.OnPageFinish() {
                @Override
                public void onPageFinish() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            mWebView.setOnPageStart(new MyWebView.OnPageStart() {
                @Override
                public void onPageStart() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
    }

        // Returning true consumes long presses, so the web view's default long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    });
}

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = (MyWebView) view.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.ss_htmlprogessbar);
        mUrl = getArguments().getString("url");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops loading and releases the web view; nulling the field makes any later call skip
        // this block.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroyDrawingCache();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress 100 is not written, so the bar keeps its last value; hiding it is left to the
        // page-finish hook.
        if (newProgress != 100) {
            mProgressBar.setProgress(newProgress);
        }

    }
}
