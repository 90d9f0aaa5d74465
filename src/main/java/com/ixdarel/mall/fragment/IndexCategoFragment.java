/*
 * Hosts a pull-to-refresh web page in a fragment. onCreate reads the URL from the "web_url"
 * argument. onCreateView inflates the pull view once and returns that same instance on later
 * calls. onActivityCreated configures and loads the WebView only when the view is new. The
 * fragment also serves as the WebView client callback: it sends "jump=true" links to
 * WebFragmentActivity and ends the refresh animation when a page finishes.
 */
package com.ixdarel.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WebFragmentActivity;
import com.ixdarel.mall.activity.base.BaseFragment;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.utils.testVerstion;
import com.ixdarel.mall.web.IndexWebViewJsInterface;
import com.ixdarel.mall.web.InjectedChromeClient;
import com.ixdarel.mall.web.MyPullWebView;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.MyWebViewClient;

public class IndexCategoFragment extends BaseFragment implements
		InjectedChromeClient.InjectedChromeClientCallBack, MyWebViewClient.MyWebViewClientCallback {
	private MyWebView mWebView;
	private LinearLayout mLinearLayout;
	private String webUrl;
	private static final String TAG = "IndexCategoFragment";
	private MyPullWebView myPullWebView;
	/**
	 * True when onCreateView handed back the retained view, telling onActivityCreated to skip
	 * setup so the page is not reloaded and the JS interface is not added again.
	 */
	protected boolean mIsUserOldView;
	/**
	 * Read only in testNetworkToWebsetting and only on its connected branch, so setclearCache must
	 * be called before onActivityCreated to affect the first load.
	 */
	private boolean clearCache = false;
	
	public void setclearCache(boolean b){
		clearCache = b;
	}

	public static IndexCategoFragment newInstance() {
		return new IndexCategoFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		LogUtil.d(TAG, "onAttach======");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "onCreate======");
		Bundle bundle = getArguments();
		if (bundle != null) {
			webUrl = bundle.getString("web_url");
		}
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreateView======" + mWebView);
		View view = null;
		// Reusing the view keeps the loaded page across view recreation. It must first be removed
		// from its old parent, because a view can belong to only one parent at a time.
		if (myPullWebView != null) {//如果已经创建过webview了
			ViewGroup parent = (ViewGroup) myPullWebView.getParent();
			parent.removeView(myPullWebView);
			mIsUserOldView = true;
			view = myPullWebView;

		} else { // 或者重新创建webview的view
			LogUtil.d(TAG, "onCreateView======新创建");
			view = LayoutInflater.from(super.getActivity()).inflate(R.layout.index_pushwebview, null);
			myPullWebView = (MyPullWebView) view.findViewById(R.id.pull_refresh_webview);
			mLinearLayout = (LinearLayout)view.findViewById(R.id.ll_pull_progress);
			mWebView = myPullWebView.getRefreshableView();
			mWebView.setBackgroundColor(getResources().getColor(R.color.app_background_color)); //设置背景色
			mIsUserOldView = false;
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.d(TAG, "onActivityCreated======");
		if (!mIsUserOldView) {
			mWebView.setWebViewClient(new MyWebViewClient(getActivity(), this));
			testNetworkToWebsetting();
			LogUtil.d(TAG, webUrl);
			if (StringUtil.isNotNull(webUrl)) {
				mWebView.addJavascriptInterface(new testVerstion(),
						"testVerstion");
				mWebView.loadUrl(webUrl);
			}
			// Hides the progress layout once MyWebView reports a finished page.
			mWebView.setOnPageFinish(new MyWebView.OnPageFinish() {

				@Override
				public void onPageFinish() {
					mLinearLayout.setVisibility(View.GONE);
					
				}
			});
		}

	}

	public void testNetworkToWebsetting() {
		if(mWebView != null){
			boolean noNet = NetWorkUtil.isConnected(getActivity());
			// When NetWorkUtil.isConnected returns true, normal cache rules apply and the cache is
			// optionally wiped. Otherwise cached copies are used even if stale, falling back to
			// the network.
			if (noNet) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				if(clearCache){
					mWebView.clearCache(true);
				}
				
			} else {
				mWebView.getSettings().setCacheMode(
						WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setDatabaseEnabled(true);
			String cacheDirPath = getActivity().getCacheDir().getAbsolutePath()
					+ "/webcache";
			Log.i(TAG, "cacheDirPath=" + cacheDirPath);
			mWebView.getSettings().setAppCachePath(cacheDirPath);
			mWebView.getSettings().setAppCacheEnabled(true);
			// 1024 * 1024 * 8 = 8,388,608 bytes (8 MiB).
			mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
			mWebView.getSettings().setAllowFileAccess(true);
	
			// Installs the chrome client that exposes IndexWebViewJsInterface to page scripts
			// under the name "ixdarelNew", with this fragment as its callback.
			mWebView.setWebChromeClient(new InjectedChromeClient(
					"ixdarelNew",
					IndexWebViewJsInterface.class, IndexCategoFragment.this));
		}
		
		

	}

	@Override
	public void onPause() {
		LogUtil.d(TAG, "onPause======");

		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtil.d(TAG, "onStop======");

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		LogUtil.d(TAG, "onDestroyView======");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		LogUtil.d(TAG, "onDetach======");
		super.onDetach();
	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d(TAG, "onSaveInstanceState======");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Returns early when no view was ever created or the WebView was already destroyed.
		if (mWebView == null) {
			return;
		}
		// Loading is stopped and child views are removed before destroy(). The field is then
		// cleared so a repeat call hits the guard above.
		mWebView.stopLoading();
		mWebView.destroyDrawingCache();
		mWebView.removeAllViews();
		mWebView.destroy();
		mWebView = null;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {

		// For example, "page?jump=true" becomes "page?jump=false" and opens in a new
		// WebFragmentActivity. Returning true keeps this WebView from loading it. "jump=true"
		// contains no regex metacharacters, so replaceAll matches it literally.
		if (url.contains("jump=true")) {
			Intent intent = new Intent(getActivity(), WebFragmentActivity.class);
			url = url.replaceAll("jump=true", "jump=false");
			intent.putExtra("url", url);
			getActivity().startActivity(intent);
			return true;
		}

		// Returning false lets this WebView load every other URL itself.
		return false;

	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// Ends any pull-to-refresh animation once a page has loaded, whether the load came from a
		// pull or not.
		if (myPullWebView != null) {
			myPullWebView.onRefreshComplete();

		}
	

	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {

	}

}
