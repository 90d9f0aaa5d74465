/*
 * Hosts a web page in a full-screen WebView under the inherited title bar, with the URL and title
 * taken from the launching Intent. onCreate inflates the layout, configures caching and JavaScript
 * through testNetworkToWebsetting, wires the title-bar buttons, and then attaches the page clients
 * and load listeners. Back handling is shared by the left title button and the hardware back key:
 * a page whose URL contains "ETMPay" jumps to the main screen, otherwise WebView history is walked
 * before the activity finishes. Progress reaches the bar through the chrome-client callback, and
 * the page-start and page-finish listeners show and hide it.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.web.HostJsScope;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.MyWebViewClient;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;

@SuppressLint("InflateParams")
public class MyWebViewActivity extends WebViewTitleBaseActivity implements InjectedChromeClient.InjectedChromeClientCallBack{
	
	private MyWebView mWebView;
	protected String mUrl;
	protected String mTextTitle;
	private ProgressBar mProgressBar;
	private FrameLayout mView;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_webview, null);
		mWebView = (MyWebView) mView.findViewById(R.id.webview);
		// Settings must be applied after mWebView is assigned above, because the method skips all
		// work when the field is null.
		testNetworkToWebsetting();
		mWebView.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mProgressBar = (ProgressBar) mView.findViewById(R.id.ss_htmlprogessbar);
		
		mBodyLayout.addView(mView);
		final Intent intent = getIntent();
		mTextTitle = intent.getStringExtra("title");
		mUrl = intent.getStringExtra("url");
		// The "isRightV" query parameter of the URL controls the right-side buttons: when it is
		// absent, empty or "0", both refresh and home are shown; any other value leaves their
		// visibility as the base layout set it.
		final String isRightV = NetWorkUtil.getValueFromUri(mUrl, "isRightV");
		mTitleTv.setText(mTextTitle);
		if (StringUtils.isEmpty(isRightV) || "0".equals(isRightV)) {
			 mRightRefrashImageBtn.setVisibility(View.VISIBLE);
			 mRightHomeBtn.setVisibility(View.VISIBLE);
		}

		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown so that the title back button and the hardware back key behave
				// the same.
				if (mWebView.getLoadUrl().contains("ETMPay")) {
					 User2Act.openMain(MyWebViewActivity.this);
				}else if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		
		mRightRefrashImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bar is shown at once so it is visible before the page-start callback fires
				// for the reload.
				mProgressBar.setVisibility(View.VISIBLE);
				mWebView.reload();
			}
		});
		
		mWebView.setWebViewClient(new MyWebViewClient());
		// This activity is passed as the callback, so progress updates come back through
		// onProgressChanged below.
		mWebView.setWebChromeClient(new InjectedChromeClient("android",HostJsScope.class,this));
		// The page is loaded and the load listeners are registered only when a non-blank URL was
		// passed; otherwise the WebView stays empty.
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
			
			mWebView.setOnLoadOverUpdateTitleListener(new MyWebView.OnLoadOverUpdateTitleListener() {
				@Override
				public void onLoadOverCallBackTitle(String title) {
					// A title passed in the Intent takes precedence over the page's own title,
					// which is used only when the extra is blank.
					if (StringUtils.isNotBlank(mTextTitle)) {
						mTitleTv.setText(mTextTitle);
					}else {
						mTitleTv.setText(title);
					}
				}
			});
		}
		
		//屏蔽长按
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true marks the long press as consumed, so the default WebView
				// long-press handling does not run.
				return true;
			}
		});
	}
	
	public void testNetworkToWebsetting() {
    	 if (mWebView != null) {
    		 // Online, the normal cache rules apply; offline, cached content is used even when
    		 // stale and the network is tried only on a cache miss.
    		 boolean isconnected = NetWorkUtil.isConnected(this);
    		 if (isconnected) {
    			 mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式（加载网络数据）
    		 }else {
    			 mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    		 }
    		 mWebView.getSettings().setJavaScriptEnabled(true);    // 开启JavaScript支持
    		 mWebView.getSettings().setDomStorageEnabled(true); 	// 开启 DOM storage API 功能
    		 mWebView.getSettings().setDatabaseEnabled(true);   	// 开启 database storage API 功能
    		 String cacheDirPath = getCacheDir().getAbsolutePath() + "/webcache";  //缓存目录路径
    	     LogUtils.d("cacheDirPath=" + cacheDirPath);
    		 mWebView.getSettings().setAppCachePath(cacheDirPath);  //设置  Application Caches 缓存目录
    		 mWebView.getSettings().setAppCacheEnabled(true);  //开启 Application Caches 功能
    		 // 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MB.
    		 mWebView.getSettings().setAppCacheMaxSize(8*1024*1024);	 //缓存容量
    		 mWebView.getSettings().setAllowFileAccess(true);	//允许访问文件
    		 mWebView.getSettings().setUseWideViewPort(true);// 支持 viewport 的 meta 标签
    		 mWebView.getSettings().setBuiltInZoomControls(true);// 开启内置缩放
    		 mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
    		 mWebView.getSettings().setLoadWithOverviewMode(true);
    		 mWebView.getSettings().setDisplayZoomControls(false);
    	 }
	}
	 
   @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	LogUtils.d("onKeyDown======");
        // Every back-key path returns true, so the event never reaches the default handling that
        // would close the activity; other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
			if (mWebView.getLoadUrl().contains("ETMPay")) {
	   			 User2Act.openMain(MyWebViewActivity.this);
				return true;
			}
        	if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}else {
				finish();  
				return true;
			}
        }  
        return super.onKeyDown(keyCode, event);  
    }
   
   @Override
   public void onDestroy() {
	   LogUtils.d("onDestroy==================");
	   super.onDestroy();
	   // Teardown stops loading before destroy() and then nulls the field, so a second pass skips
	   // this block.
	   if (mWebView != null) {
		   mView.removeAllViews();
		   mWebView.stopLoading();
		   mWebView.destroyDrawingCache();
		   mBodyLayout.removeView(mWebView);
		   mWebView.removeAllViews();
		   mWebView.destroy();
		   mWebView = null;
	   }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("onActivityResult================" + requestCode + "   " + resultCode + "   "+ data);
		super.onActivityResult(requestCode, resultCode, data);
   }
   
	@Override
	protected void onPause() {
		super.onPause();
	}
   
   @Override
	public void onProgressChanged(WebView webView, int newProgress) {
	   LogUtils.d("onProgressChanged===" + newProgress + "   " + mProgressBar);
	   // A value of 100 is not written to the bar; at that point the page-finish listener hides
	   // the bar instead.
	   if (newProgress != 100) {
		   mProgressBar.setProgress(newProgress);
	   }
	}
}
