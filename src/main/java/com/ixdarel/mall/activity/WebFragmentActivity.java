/*
 * Shows a web page from the "url" intent extra inside a pull-to-refresh WebView, with a back label
 * that finishes the activity and a header that shows the page title. onCreate builds the views,
 * applies WebView settings chosen by network state, and then loads the URL. When a page finishes,
 * the progress layout is hidden, the refresh ends and the title is set. Links containing
 * "jump=true" open a new instance of this activity. A contact pick result is sent as JSON to the
 * static JavaScript callback on WebViewJavascriptInterface.
 */
package com.ixdarel.mall.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.MobilePhoneLlist;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.JsontoObject;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.utils.testVerstion;
import com.ixdarel.mall.web.IndexWebViewJsInterface;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.ixdarel.mall.web.MyPullWebView;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.MyWebViewClient;
import com.ixdarel.mall.web.WebViewJavascriptInterface;
import com.ixdarel.mall.web.utils.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragmentActivity extends BaseFragmentActivity implements  InjectedChromeClient.InjectedChromeClientCallBack,
                                                                                        MyWebViewClient.MyWebViewClientCallback {
	private MyWebView mWebView;
	private LinearLayout mLinearLayout;
	private TextView text_title,tv_back;
	private String webUrl;//web地址
	/**
	 * Only read inside testNetworkToWebsetting, and only when the network is connected, so it must
	 * be set before that call to have any effect.
	 */
	private boolean clearCache = false;

	/**
	 * Request code that onActivityResult treats as a contact pick.
	 */
	public static final int SELECTPHONE = 0;
	private JsCallback callback;

	private MyPullWebView myPullWebView;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilere);
		findViews();
	}

	/**
	 * Takes effect only on the next testNetworkToWebsetting call made while connected.
	 */
	public void setclearCache(boolean clearCache){
		this.clearCache = clearCache;
	}

	private void findViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// When the extra is missing or fails StringUtil.isNotNull, no page is loaded and no
		// testVerstion interface is added.
		webUrl = getIntent().getStringExtra("url");

		if (myPullWebView != null) {
			((ViewGroup) myPullWebView.getParent()).removeView(myPullWebView);
		}

		myPullWebView = (MyPullWebView) findViewById(R.id.pull_refresh_webview);

		mLinearLayout = (LinearLayout) findViewById(R.id.ll_pull_progress);

		// The WebView is the pull view's refreshable child, so the pull refresh is ended from
		// onPageFinished.
		mWebView = myPullWebView.getRefreshableView();
		mWebView.setBackgroundColor(getResources().getColor(R.color.app_background_color));

		mWebView.setWebViewClient(new MyWebViewClient(this, this));
		// Runs before loadUrl so that the cache mode, JavaScript and the chrome client apply to
		// the first load.
		testNetworkToWebsetting();
		if(StringUtil.isNotNull(webUrl))
		{
			mWebView.addJavascriptInterface(new testVerstion(), "testVerstion");
			mWebView.loadUrl(webUrl);

		}
		mWebView.setOnPageFinish(new MyWebView.OnPageFinish(){

			@Override
			public void onPageFinish() {
				mLinearLayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 根据网络状态配置WebView
	 */
	public void testNetworkToWebsetting() {
		// Does nothing if the WebView has not been found yet.
		if (mWebView != null) {
			boolean bool = NetWorkUtil.isConnected(this);
			// Online uses normal HTTP caching. Offline serves cached copies even when stale and
			// uses the network only on a cache miss.
			if (bool) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				if (clearCache)
					mWebView.clearCache(true);
			} else {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			mWebView.getSettings().setJavaScriptEnabled(true);

			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setDatabaseEnabled(true);
			// The app cache is kept under the app's private cache directory, capped at 8 MB below.
			String cacheDirPath = getCacheDir().getAbsolutePath() + "/webcache";
			// 设置Application Caches缓存路径
			mWebView.getSettings().setAppCachePath(cacheDirPath);
			// 开启 Application Caches功能
			mWebView.getSettings().setAppCacheEnabled(true);
			// 设置Application Caches缓存大小
			mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
			// 允许WebView使用File协议
			mWebView.getSettings().setAllowFileAccess(true);

			// The chrome client is given the name "ixdarelNew", the IndexWebViewJsInterface class
			// and this activity as its callback target.
			mWebView.setWebChromeClient(new InjectedChromeClient("ixdarelNew", IndexWebViewJsInterface.class, this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops loading and detaches children before destroy, then clears the field.
		mWebView.stopLoading();
		mWebView.destroyDrawingCache();
		mWebView.removeAllViews();
		mWebView.destroy();
		mWebView = null;

	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (myPullWebView != null) {
			myPullWebView.onRefreshComplete();
		}
		
		// The header shows the loaded document's own title.
		title = webView.getTitle();
		text_title.setText(title);
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap paramBitmap) {

	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Returning false lets the WebView load the URL itself, and true means this method has
		// handled it.
		boolean isOperation = false;
		if (url.contains("jump=true")) {
			Intent intent = new Intent(this, WebFragmentActivity.class);
			// Every "jump=true" becomes "jump=false", so "a.html?jump=true" opens as
			// "a.html?jump=false" and loads in place in the new activity instead of opening
			// another one.
			url = url.replaceAll("jump=true", "jump=false");
			intent.putExtra("url", url);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			isOperation = true;
		}
		return isOperation;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SELECTPHONE:

			if (resultCode == RESULT_OK) {
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				// managedQuery ties the cursor's lifecycle to this activity.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// Reads the phone rows whose CONTACT_ID matches the picked contact.
				Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

				String usernumber = null;

				// Only the last row is kept, so a contact with two numbers passes the second one
				// read.
				while (phone.moveToNext()) {
					usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				MobilePhoneLlist mp = new MobilePhoneLlist();
				mp.setName(username);
				// Spaces are stripped, so "555 123 4567" becomes "5551234567".
				mp.setPhone(usernumber.replace(" ", ""));
				// Serialized with JsontoObject and then parsed again so that the callback receives
				// a JSONObject.
				String json = JsontoObject.toJson(mp);
				JSONObject jsonObj1;
				try {
					jsonObj1 = new JSONObject(json);
					WebViewJavascriptInterface.jsCallback.apply(jsonObj1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// On cancel the callback gets the literal string "null", not a JSON null.
				WebViewJavascriptInterface.jsCallback.apply("null");
			}
			break;
		default:
			break;
		}

	}

}
