/*
 * Stacks a content child, a ScrollView or WebView, above a footer that holds its own WebView. A
 * vertical drag changes the content child's top margin between 0 and minus the footer height,
 * which hides or reveals the footer. initlayoutFoot(L) has to run after the content child has been
 * added. onInterceptTouchEvent takes a drag only at the content's bottom edge (finger moving up)
 * or at the footer WebView's top (finger moving down). onTouchEvent then shifts the margin by each
 * move. On release, setHeaderTopMargin animates it to 0 or to the full footer height.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixdarel.mall.R;

public class PulUPScrollView extends LinearLayout {
	private static final String TAG = "PullToRefreshView";
	/**
	 * 滚动的临界值，当滚动的top大于值时，执行动画隐藏头部，反之显示头部
	 */
	private final int scrollCenter=100;
	private final int DURATION = 250;
	private final int UP = 0, DOWN = 1;
	/**
	 * Set by isRefreshViewScroll to UP for a negative deltaY (finger moving up) and DOWN
	 * otherwise. It stays -1 until the first move, and onTouchEvent reads it on release.
	 */
	private int DERECTION = -1;
	private View mFooterView;
	/**
	 * The footer height L. Setting the first child's margin to minus this value brings the footer
	 * fully into view.
	 */
	private int mFooterViewHeight;

	/**
	 * The content child found by initContentAdapterView. The field webview further down is instead
	 * the WebView inside the footer.
	 */
	private ScrollView mScrollView;
	private WebView mWebView;
	private WebView webview;
	/**
	 * Set once a move in the current gesture passed with a nonzero delta and was not intercepted.
	 * It blocks interception for the rest of that gesture.
	 */
	private boolean returnEd = false;
	/**
	 * Holds raw screen Y, so the reference point does not shift while the content child moves
	 * under the finger.
	 */
	private int mLastMotionY;
	private LayoutInflater mInflater;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private boolean mLock;

	public PulUPScrollView(Context context) {
		super(context);
		init();
	}

	public PulUPScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(DURATION);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(DURATION);
		mReverseFlipAnimation.setFillAfter(true);
		mInflater = LayoutInflater.from(getContext());
	}

	/**
	 * The footer's layout height is the given L, not its measured height. getWebView returns the
	 * WebView found inside it.
	 */
	private void addFooterView(int L) {
		// footview
		mFooterView = mInflater.inflate(R.layout.product_detail_foot, this,
				false);
		webview=(WebView) mFooterView.findViewById(R.id.web);
	    measureView(mFooterView);
	    mFooterViewHeight = L;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mFooterViewHeight);
			addView(mFooterView,params);
	}
	public WebView getWebView(){
		return webview;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
		}
	}
	/**
	 * Call order matters. The footer is appended first, and then the scan skips the last child, so
	 * the content must already be in the layout. Without a ScrollView or WebView among the earlier
	 * children, this throws IllegalArgumentException.
	 */
	public void initlayoutFoot(int L){
		addFooterView(L);
		initContentAdapterView();
	}
	
	public void initlayoutFoot(View v,LinearLayout.LayoutParams layparams){
		addView(v,layparams);
	}

	private void initContentAdapterView() {
		int count = getChildCount();
		// count - 1 leaves out the footer. For example, with children [ScrollView, footer] the
		// count is 2 and only index 0 is checked.
		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
			if (view instanceof WebView) {
				mWebView = (WebView) view;
			}
		}
		if(mScrollView==null&&mWebView==null){
			throw new IllegalArgumentException(
					"must contain a WebView or ScrollView in this layout!");
		}
	}
	

	/**
	 * Measures the child with a height of EXACTLY its layout-param height when that is positive.
	 * Otherwise the height is UNSPECIFIED, so the child takes the height it asks for.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	private onLayoutListener mlistenr;

	public interface onLayoutListener{
		void layout(int L);
	}
	public void setOnLayoutListener(onLayoutListener li){
		mlistenr = li;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// As in LayoutRelativeLayout, the height is delivered once, and then the listener is
		// dropped.
		if (mlistenr != null) {
			mlistenr.layout(getHeight());
			mlistenr = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 初始化标记
			returnEd = false;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果returnEd为true，则表明已发生过未拦截的滑动，这次手势不再拦截
			int deltaY = y - mLastMotionY;
			// The decision is made per move and compares against the ACTION_DOWN position, because
			// mLastMotionY is not updated here during moves.
			if (returnEd == false && isRefreshViewScroll(deltaY)) {
				return true;
			}
			if(deltaY != 0){
				returnEd = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLock&& getChildCount() <= 1) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// The first delta after interception is measured from the ACTION_DOWN point, so it
			// includes the distance dragged before this view took over. After that, each move
			// applies only its own increment.
			int deltaY = y - mLastMotionY;
			headerPrepareToRefresh(deltaY);
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with a footer of 600 and M of -250. After an UP drag, -250 < -100, so the
			// margin snaps to -600. After a DOWN drag with a ScrollView 1000 high, -250 > -900, so
			// it snaps back to 0.
			int M = getHeaderTopMargin();
			if ( M<-scrollCenter&&DERECTION==UP ) {
				setHeaderTopMargin(-mFooterViewHeight);
			} else if (mScrollView!=null&& DERECTION==DOWN&& M>-mScrollView.getHeight()+100){
				setHeaderTopMargin(0);
			} else if (mWebView!=null&&DERECTION==DOWN&& M>-mWebView.getHeight()+100){
				setHeaderTopMargin(0);
			} else if(DERECTION==DOWN){
				setHeaderTopMargin(-mFooterViewHeight);
			}else{
				setHeaderTopMargin(0);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	// 是否应该由父View,即本控件来处理滑动
	private boolean isRefreshViewScroll(int deltaY) {

		//记录滑动方向
				if(deltaY<0){
					DERECTION = UP;
				}else{
					DERECTION = DOWN;
				}
		// Reads the footer's webview, so initlayoutFoot must have run. A downward drag is taken
		// only while the footer WebView is at its top and the content is pushed up (margin < 0).
		if (mScrollView!=null&&getChildCount() > 1) {
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0
					&& webview.getScrollY() <= 0) {
						LayoutParams layp = (LayoutParams) getChildAt(0).getLayoutParams();
				if (layp.topMargin >= 0) {

					return false;
				} else {
					return true;
				}
			} else if (deltaY < 0) {
				
				LayoutParams layp = (LayoutParams) getChildAt(0).getLayoutParams();
				// The upward case applies only when the content reaches this bound and the
				// ScrollView is scrolled to its bottom. Even then, the footer WebView keeps the
				// gesture if it still has content below and the margin is already negative.
				if (layp.topMargin >= (getHeight() - getChildAt(0).getHeight( ) - getChildAt(1).getHeight()) ) {
					if(child.getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight()){
						// 滚到底部
						float webcontent = webview.getContentHeight() * webview.getScale();
						float webnow = webview.getHeight() + webview.getScrollY();
						//如果webview的内容大于webview 且滚动顶部的高度小于topMangin的值
						if (((int) webcontent > webnow)&&layp.topMargin<0) {
							return false;   //让webview滚动
						}else{
							return true;
						}
					}
				}
				return false;
			}
		} 
		// Reached for a zero delta, and also when a downward drag finds the footer WebView
		// scrolled. Only a WebView content child is handled past this point.
		if (mWebView!=null&&getChildCount() > 1) {
			if (deltaY > 0
					&& webview.getScrollY() <= 0) {
				LayoutParams layp = (LayoutParams) getChildAt(0).getLayoutParams();
				if (layp.topMargin < 0) {

					return true;
				}
			} else if (deltaY < 0) {
				LayoutParams layp = (LayoutParams) getChildAt(0).getLayoutParams();
				if (layp.topMargin >= (getHeight() - getChildAt(0).getHeight( ) - getChildAt(1).getHeight()) ) {
					
					float mwebcontent = mWebView.getContentHeight() * mWebView.getScale();
					float mwebnow = mWebView.getHeight() + mWebView.getScrollY();
					// Allows a 3 px slack. For example, content 2000 at scale 1.0 with height 800
					// and scrollY 1198 gives 1998 + 3 >= 2000, which counts as the bottom.
					if(3 + mwebnow >= (int) mwebcontent){
						// 滚到底部
						float webcontent = webview.getContentHeight() * webview.getScale();
						float webnow = webview.getHeight() + webview.getScrollY();	
						//底部webview内容已全部显示，或topMargin不小于0时，由本控件处理滑动
						if (!((int) webcontent > webnow)||layp.topMargin>=0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	// 头部滑动处理
	private void headerPrepareToRefresh(int deltaY) {
		changingHeaderViewTopMargin(deltaY);
	}

	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) getChildAt(0)
				.getLayoutParams();
		// Clamps to the range from -footer height to 0. With a footer of 600: -50 + (-80) gives
		// -130, and -50 + 100 gives 50, which is clamped to 0.
		float newTopMargin = params.topMargin + deltaY;
		params.topMargin = (int) newTopMargin;
		// Pins the child to its current height, so a negative margin slides it up instead of
		// resizing it.
		params.height = getChildAt(0).getHeight();
		if (params.topMargin > 0) {
			params.topMargin = 0;
		}
		if (params.topMargin < -mFooterView.getHeight()) {
			params.topMargin = -mFooterView.getHeight();
		}
		getChildAt(0).setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	// 以动画移动到指定的topMargin
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) getChildAt(0)
				.getLayoutParams();
		// The content and the footer get the same offset, target minus current, so they slide
		// together. For example, going from -600 to 0 moves both by +600 over 250 ms.
		TranslateAnimation animate = new TranslateAnimation(0,0, 0,
				topMargin - params.topMargin);
		animate.setDuration(DURATION);
		animate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});
		getChildAt(0).startAnimation(animate);
		TranslateAnimation animate3 = new TranslateAnimation(0,0, 0,
				topMargin - params.topMargin);
		animate3.setDuration(DURATION);
		animate3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// Only the footer's animation commits the result. It clears both animations before
			// setting the margin so neither view jumps back to its old place.
			@Override
			public void onAnimationEnd(Animation animation) {
				getChildAt(0).clearAnimation();
				mFooterView.clearAnimation();
				params.topMargin = topMargin;
				getChildAt(0).setLayoutParams(params);
				invalidate();
				
			}
		});
		mFooterView.startAnimation(animate3);
	}

	// 完成刷新操作
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
				setHeaderTopMargin(0);
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(0);
	}

	/**
	 * 0 means the content is fully in place, and minus the footer height means the footer is fully
	 * shown.
	 */
	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) getChildAt(0)
				.getLayoutParams();
		return params.topMargin;
	}
}
