/*
 * Shows a web page inside an activity built on BaseWebViewAct. The address comes from the "url"
 * query parameter of the launching intent's data URI and is passed through BaseApi.makeUrl before
 * loading. Unless the intent sets no_toolbar to true, a 50dp bottom bar with back, forward and
 * refresh buttons is added to the body layout. The web view's bottom margin is raised by the same
 * amount so the bar does not cover page content. After each page load, a callback sets the header
 * title and updates which navigation buttons are enabled.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseWebViewAct;
import com.ixdarel.mall.data.api.BaseApi;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.ScreenTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.widget.web.EtWebView;

/**
 * 调用原生 WebView 的页面
 */
@SuppressLint("InflateParams")
public class WebViewAct extends BaseWebViewAct {

    private static final String TAG = "WebViewAct";

    /**
     * Defaults to true. onCreate sets it to the inverse of the no_toolbar extra, and it gates both
     * addToolbar and later button state updates.
     */
    private boolean mNeedToolbar = true;

    private LinearLayout toolbarLy;

    private ImageView mWebBackIv;
    private ImageView mWebForwardIv;
    private ImageView mWebRefreshIv;

    /**
     * Fixed title from the web_title extra. When non-empty it overrides every page's own title.
     */
    private String mTitleString;

    private void addToolbar() {
        ScreenTools tool = ScreenTools.instance(getApplicationContext());

        toolbarLy = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.webview_toolbar, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, tool.dip2px(50), Gravity.BOTTOM);
        FrameLayout.LayoutParams wvParams = (FrameLayout.LayoutParams) mWebView
                .getLayoutParams();
        // Both values use dip2px(50) so the margin matches the bar height; changing only one
        // leaves the bar overlapping content or a gap above it.
        wvParams.bottomMargin = tool.dip2px(50);
        mBodyLayout.addView(toolbarLy, params);

        mWebBackIv = (ImageView) toolbarLy.findViewById(R.id.toolbar_back);
        mWebForwardIv = (ImageView) toolbarLy.findViewById(R.id.toolbar_forward);
        mWebRefreshIv = (ImageView) toolbarLy.findViewById(R.id.toolbar_refresh);
        // Sets the initial enabled state; it is refreshed after each page load through the title
        // listener.
        updateStatu();
        mWebBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webBack();
            }
        });
        mWebForwardIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webForward();
            }
        });
        mWebRefreshIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webRefresh();
            }
        });
    }

    /**
     * Requires the toolbar buttons to exist, so it is only called once addToolbar has run.
     */
    private void updateStatu() {
        if (mWebView != null) {
            mWebBackIv.setEnabled(mWebView.canGoBack());
            mWebForwardIv.setEnabled(mWebView.canGoForward());
        }
    }

    private void webBack() {
        mWebView.goBack();
    }

    private void webForward() {
        mWebView.goForward();
    }

    private void webRefresh() {
        mWebView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate=======================");
        Intent intent = getIntent();
        mNeedToolbar = !intent.getBooleanExtra("no_toolbar", false);
        mTitleString = intent.getStringExtra("web_title");

        Uri uri = intent.getData();
        if (uri != null) {
            mUrl = uri.getQueryParameter("url");
        }
        // If the intent gives no URL and mUrl is still empty, nothing is loaded, no toolbar is
        // added and no title listener is registered.
        if (!StringUtil.isEmpty(mUrl)) {
            mUrl = BaseApi.makeUrl(mUrl, null);
            if (mNeedToolbar) {
                addToolbar();
            }
            
            loadUrl(mUrl);

            mWebView.setOnLoadOverUpdateTitleListener(new EtWebView.OnLoadOverUpdateTitleListener() {

                @Override
                public void onLoadOverCallBackTitle(String title) {
                    // For example, web_title "Help" keeps the header at "Help" on every page,
                    // while a missing extra shows each page's own title.
                    if (mTitleString != null
                            && !StringUtil.isEmpty(mTitleString)) {
                        mTitleTv.setText(mTitleString);
                    } else {
                        mTitleTv.setText(title);
                    }
                    
                    if (mNeedToolbar) {
                        updateStatu();  
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns null for every message type.
     */
    @Override
    public Object onMessage(String type, Object data) {
        return null;
    }

}
