/*
 * Wraps MyWebView in the PullToRefreshBase library so that pulling down reloads the page. A shared
 * listener triggers the reload, and the refresh indicator is cleared when progress reaches 100 or,
 * in the style constructor, when the page finishes. On API 9 and above the inner view is a
 * subclass that forwards over-scroll events to OverscrollHelper, so bouncing at an edge can drive
 * the pull gesture.
 */
package com.ixdarel.mall.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.LogUtil;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 自定义下拉刷新页面
 * 
 */
public class MyPullWebView extends
									PullToRefreshBase<MyWebView> {
	private static final String TAG = "MyPullWebView";
	/**
	 * One static listener serves every instance. Reload restarts loading, and onRefreshComplete is
	 * called later by the progress or page-finished hooks.
	 */
	private static final OnRefreshListener<MyWebView> defaultOnRefreshListener = new OnRefreshListener<MyWebView>() {
		@Override
		public void onRefresh(PullToRefreshBase<MyWebView> refreshView) {
			LogUtil.d(TAG, "onRefresh=======");
			refreshView.getRefreshableView().reload();
			
		}

	};

	public MyPullWebView(Context context) {
		super(context);
		setOnRefreshListener(defaultOnRefreshListener);
		getRefreshableView().setWebChromeClient(defaultWebChromeClient);
	}

	public MyPullWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(defaultOnRefreshListener);
		getRefreshableView().setWebChromeClient(defaultWebChromeClient);

	}

	public MyPullWebView(Context context, Mode mode) {
		super(context, mode);
		setOnRefreshListener(defaultOnRefreshListener);
		getRefreshableView().setWebChromeClient(defaultWebChromeClient);

	}

	public MyPullWebView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		setOnRefreshListener(defaultOnRefreshListener);
		getRefreshableView().setWebChromeClient(defaultWebChromeClient);
		// Only this constructor installs a WebViewClient, which gives a second completion signal
		// when the page finishes.
		getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.d(TAG, "onPageFinished:url====="+url);
				super.onPageFinished(view, url);
				onRefreshComplete();
			}
		});
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected MyWebView createRefreshableView(Context context,
			AttributeSet attrs) {
		MyWebView webView;
		// GINGERBREAD is API 9, the level the inner subclass targets for its overScrollBy
		// override.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			webView = new InternalWebViewSDK9(context, attrs);
		} else {
			webView = new MyWebView(context, attrs);
		}
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Content height is scaled to screen pixels and floored. For example, height 1000 at scale
		// 1.5 gives 1500, so a 600-pixel-tall view is ready at scrollY 900 or more.
		float exactContentHeight = FloatMath
				.floor(getRefreshableView().getContentHeight() * getRefreshableView()
						.getScale());
		return getRefreshableView().getScrollY() >= (exactContentHeight - getRefreshableView()
				.getHeight());
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	/**
	 * This initializer runs after super() but before each constructor's body, so the client is
	 * already set when the constructors install it.
	 */
	private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				onRefreshComplete();
			}
		}
	};

	@TargetApi(9)
	final class InternalWebViewSDK9 extends
			MyWebView {

		static final int OVERSCROLL_FUZZY_THRESHOLD = 2;
		static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

		public InternalWebViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The platform result is returned unchanged; the helper call only adds the
			// pull-to-refresh reaction to the same deltas.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(MyPullWebView.this, deltaX,
					scrollX, deltaY, scrollY, getScrollRange(),
					OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR,
					isTouchEvent);
			return returnValue;
		}

		/**
		 * Scaled content height minus the view's inner height, clamped at 0. For example, 1500
		 * minus (600 - 0 - 0) gives 900, and content shorter than the view gives 0.
		 */
		private int getScrollRange() {
			float f = getRefreshableView().getContentHeight();
			return (int) Math.max(0, FloatMath
					.floor(f * getRefreshableView().getScale())
					- (getHeight() - getPaddingBottom() - getPaddingTop()));
		}

	}

}
