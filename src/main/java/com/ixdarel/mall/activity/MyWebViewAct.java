/*
 * Shows a web page inside the base layout and ties the page's back navigation, refresh and title
 * to the toolbar buttons. onCreate inflates the layout, applies the WebView settings, and reads
 * the "title" and "url" extras. It then installs a chrome client that exposes
 * WebViewJavascriptInterface to scripts as "android" and reports load progress back to this
 * activity. Results from activities started with request codes 1000 to 10010 arrive in
 * onActivityResult and are handed to the shared static WebViewJavascriptInterface.jsCallback. The
 * back key and the left button use the same navigation rule.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseLyAct;
import com.ixdarel.mall.data.api.BaseApi;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.Et2Act;
import com.ixdarel.mall.utils.JsonHelper;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.ixdarel.mall.web.MyWebViewClient;
import com.ixdarel.mall.web.WebViewJavascriptInterface;
import com.ixdarel.mall.web.MyWebView;

import org.apache.cordova.contacts.ContactAccessor;
import org.apache.cordova.contacts.ContactAccessorSdk5;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is inflated with no parent and only afterwards added to mBodyLayout, which is what
 * this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class MyWebViewAct extends BaseLyAct implements
		InjectedChromeClient.InjectedChromeClientCallBack {
	private MyWebView mWebView;
	private FrameLayout mView;
	/**
	 * Title from the "title" extra; when it is non-empty it replaces the page's own title after
	 * every load.
	 */
	protected String mTextTitle;
	protected String mUrl;
	/**
	 * Value of the "isbackUrl" query parameter of the starting url.
	 */
	private String is_backUrl;
	private static final String TAG = "MyWebViewAct";
	private ProgressBar mProgressBar;
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		mView = (FrameLayout) LayoutInflater.from(MyWebViewAct.this).inflate(
				R.layout.activity_webview, null);  
		mWebView = (MyWebView)mView.findViewById(R.id.webview);
		// Settings must be applied after mWebView is found, because testNetworkToWebsetting does
		// nothing while it is null, and before loadUrl so that the first page already uses them.
		testNetworkToWebsetting();
		mWebView.setBackgroundColor(getResources().getColor(
				R.color.app_background_color));
		mProgressBar = (ProgressBar)mView.findViewById(R.id.ss_htmlprogessbar);
		mBodyLayout.addView(mView);
		
		Intent intent = getIntent();
		mTextTitle = intent.getStringExtra("title");
		mUrl = intent.getStringExtra("url");
		// When "isRightV" is missing, empty or "0", the refresh and home buttons are shown; any
		// other value leaves them unchanged.
		String isRightV = NetWorkUtil.getValueFromUri(mUrl, "isRightV");
		is_backUrl = NetWorkUtil.getValueFromUri(mUrl, "isbackUrl");
		mTitleTv.setText(mTextTitle);
		if(StringUtil.isNullOrEmpty(isRightV)||"0".equals(isRightV)){
			mRightRefrashImageBtn.setVisibility(View.VISIBLE);
			mRightHomeBtn.setVisibility(View.VISIBLE);
		}
		// From here on the web view itself switches the refresh button on and off, overriding the
		// initial choice above.
		mWebView.setToprefreshShowListener(new MyWebView.ToprefreshShowListener() {
			
			@Override
			public void showRefresh(boolean show) {
				if(show){
					mRightRefrashImageBtn.setVisibility(View.VISIBLE);
				}else{
					mRightRefrashImageBtn.setVisibility(View.GONE);
				}
			}
		});
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any page whose url contains "ETMPay" goes to the main view instead of stepping
				// back; otherwise web history is used first, and the activity finishes only when
				// there is no history left.
				if (mWebView.getLoadUrl().contains("ETMPay")) {
					Et2Act.toMainview(MyWebViewAct.this);
				} else {
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						finish();
						overridePendingTransition(R.anim.o_exit_tran,
								R.anim.o_enter_tran);
					}
				}

			}
		});

		
		mRightRefrashImageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The progress bar is shown at once; it is hidden again only by the
					// onPageFinish listener, which exists only when a url was given.
					mProgressBar.setVisibility(View.VISIBLE);
					mWebView.reload();
			}
		});
		
		mWebView.setWebViewClient(new MyWebViewClient(MyWebViewAct.this));

		// This activity is passed as the callback, so load progress reaches onProgressChanged
		// below.
		mWebView.setWebChromeClient(new InjectedChromeClient("android",
				WebViewJavascriptInterface.class, MyWebViewAct.this));
		// With an empty url nothing is loaded, and the progress and title listeners are never
		// registered.
		if (!StringUtil.isEmpty(mUrl)) {
			// mUrl keeps the form returned by BaseApi.makeUrl, not the raw extra.
			mUrl = BaseApi.makeUrl(mUrl, null);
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
					// The title from the intent always wins; the page title is used only when no
					// title was passed.
					if(!StringUtil.isEmpty(mTextTitle)){
						mTitleTv.setText(mTextTitle);
					}else{
						mTitleTv.setText(title);
					}
					
				}
			});
		}
		
		// 屏蔽长按事件
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView never receives it.
				return true;
			}
		});
	}

	

	/**
	 * When connected, the normal cache rules apply; when offline, cached copies are used even if
	 * stale, so previously seen pages can still show.
	 */
	public void testNetworkToWebsetting() {
		if(mWebView != null){
			if (NetWorkUtil.isConnected(this)) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				mWebView.getSettings().setCacheMode(
						WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			mWebView.getSettings().setJavaScriptEnabled(true);
			// 开启 DOM storage API 功能
			mWebView.getSettings().setDomStorageEnabled(true);
			// 开启 database storage API 功能
			mWebView.getSettings().setDatabaseEnabled(true);
			String cacheDirPath = getCacheDir().getAbsolutePath() + "/webcache";
			Log.i(TAG, "cacheDirPath=" + cacheDirPath);
			// 设置 Application Caches 缓存路径
			mWebView.getSettings().setAppCachePath(cacheDirPath);
			// 开启 Application Caches功能
			mWebView.getSettings().setAppCacheEnabled(true);
			// 8 * 1024 * 1024 = 8,388,608 bytes is the cap for the application cache.
			mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
			mWebView.getSettings().setAllowFileAccess(true);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.d(TAG,"onKeyDown======");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Every branch returns true, so the system never handles the back key on its own in
			// this activity.
			if (mWebView.getLoadUrl().contains("ETMPay")) {
				Et2Act.toMainview(MyWebViewAct.this);
			} else {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
					overridePendingTransition(R.anim.o_exit_tran,
							R.anim.o_enter_tran);
				}
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onDestroy() {
		LogUtil.d(TAG,  "onDestroy==================");
		super.onDestroy();
		// The null check, together with clearing the field at the end, makes the teardown run only
		// once. Loading is stopped before the view is destroyed.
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
	
	@SuppressWarnings("deprecation")
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG,  "onActivityResult================"+requestCode+"   "+resultCode+"   "+data);
		// For most codes, RESULT_OK reads a named extra, parses it with JsonHelper.loadJSON and
		// passes it to jsCallback, and RESULT_CANCELED passes the string "null". Any other result
		// code breaks out to the super call.
		switch (requestCode) {
		case 1000: {
			if (resultCode == Activity.RESULT_OK) {
				// For code 1000 the page receives the current user's JSON from UserManager instead
				// of an intent extra.
				WebViewJavascriptInterface.jsCallback.apply(UserManager.instance(this).getUserJsonData());
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
		case 1001:{
			if(resultCode == Activity.RESULT_OK){
				// The picked contact's uri ends in its contact id. For example, a uri ending in
				// "/42" queries raw contacts with contact_id = "42" and takes the _ID of the first
				// row.
				Uri result_uri = data.getData();     
				JSONObject jsonObject;
				String lastPath = result_uri.getLastPathSegment();
				Cursor cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
						new String[] { ContactsContract.RawContacts._ID }, "contact_id = ?",
						new String[] { lastPath }, null);
				String contactId="";
				if (cursor.moveToFirst()) {
					contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.RawContacts._ID));
				}else{
					// When no raw contact matches, the method returns without calling jsCallback,
					// so the page gets no answer.
					return;
				}
				cursor.close();
				
				try {  
					// ContactAccessorSdk5 builds the contact's JSON from the raw contact id. On
					// JSONException the error is only logged, and control falls through to the
					// super call without a callback.
					ContactAccessor contactAccessor= new ContactAccessorSdk5(MyWebViewAct.this);
					jsonObject = contactAccessor.getContactById(contactId);
					WebViewJavascriptInterface.jsCallback.apply(jsonObject);
					return;
				} catch (JSONException e) {  
					LogUtil.e(TAG, "JSON fail.", e);  
				} 
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
		case 1002:{
			if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("cityDataString");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
		case 1003:{
		    if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("planDate");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
	    }
		case 1004:{
			if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("choosed");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
		case 1005:{
			if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("bankDataStr");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
		case 1006:{
			if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("addressjson");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
        case 1007:{
        	if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("cityjson");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
        case 1008:{
        	if(resultCode == Activity.RESULT_OK){
			    String cityDataStr = data.getStringExtra("choosed");
				WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
				return;
			}else if(resultCode == Activity.RESULT_CANCELED){
				WebViewJavascriptInterface.jsCallback.apply("null");
				return;
			}
			break;
		}
        // Code 1009 only reloads the page on RESULT_OK; the page receives no callback.
        case 1009:{
        	if(resultCode == Activity.RESULT_OK){
        		mWebView.reload();
			}
			break;
		}
        // This code is 10010 (ten thousand ten), not 1010. It is handled like 1008, reading the
        // "choosed" extra.
        case 10010:{
			if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED){
				
				if(resultCode == Activity.RESULT_OK){
				    String cityDataStr = data.getStringExtra("choosed");
					WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(cityDataStr));
					return;
				}else if(resultCode == Activity.RESULT_CANCELED){
					WebViewJavascriptInterface.jsCallback.apply("null");
					return;
				}
				
			}
			break;
		}
        
        

		}

		// Reached only for unmatched request codes, other result codes, code 1009, or the contact
		// paths that fall through, because every handled callback returns early.
		super.onActivityResult(requestCode, resultCode, data); 
	}
	 @Override
	  protected void onPause() {
	    super.onPause();
	  }
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.d(TAG, "onProgressChanged==="+newProgress+"   "+mProgressBar);
		// A progress of 100 is not written, so the bar keeps its last lower value; hiding it is
		// left to the onPageFinish listener.
		if(newProgress != 100){
			mProgressBar.setProgress(newProgress);
		}
	}



	
	
}
