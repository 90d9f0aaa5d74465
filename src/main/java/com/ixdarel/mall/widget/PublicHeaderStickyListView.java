/*
 * ExpandableListView that keeps a separate header view, not one of its children, drawn over the
 * top rows. The header is measured and laid out alongside the list. After every layout or scroll,
 * configureHeaderView maps the first visible row to its group, asks the adapter for the header
 * state, lets the adapter fill the header and positions it. dispatchDraw then paints it after the
 * rows. The header only appears when the adapter passed to setAdapter implements
 * HeadViewInterface.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 顶部固定显示当前分组头的 ExpandableListView. 分组头的内容和状态由实现了 HeadViewInterface 的适配器提供.
 */
public class PublicHeaderStickyListView extends ExpandableListView {

	/**
	 * 适配器实现此接口. position 为分组序号.
	 */
	public interface HeadViewInterface {
		/** 不显示固定头 */
		int PINNED_HEADER_GONE = 0;
		/** 固定头停在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 下一个分组到达时把固定头往上推 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	/**
	 * Group shown by the header. It is -1 until configureHeaderView first finds a group, and it
	 * keeps its value when a later call hides the header.
	 */
	private int mHeaderGroup = -1;
	/**
	 * Header size, refreshed in onMeasure and again whenever layoutHeader re-measures.
	 */
	protected int mHeaderViewWidth;
	protected int mHeaderViewHeight;
	private HeadViewInterface mHeadAdapter;

	public PublicHeaderStickyListView(Context context) {
		super(context);
	}

	public PublicHeaderStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PublicHeaderStickyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// 固定头画在列表上面, 列表顶部不留空
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public View getmHeaderView() {
		return mHeaderView;
	}

	/** 固定头当前显示的分组 */
	public int getNowerheaderPosiotion() {
		return mHeaderGroup;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mHeadAdapter null, which keeps the header hidden.
		mHeadAdapter = adapter instanceof HeadViewInterface ? (HeadViewInterface) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 列表滚动时也会回调这里, 调用方没有在 onScroll 里刷新时固定头仍能跟上
		if (mHeaderView != null) {
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见项(展开后的列表位置)刷新固定头.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mHeadAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		// position is a flat row index. The packed value yields its group, and rows outside any
		// group give a negative group, which hides the header.
		long packed = getExpandableListPosition(position);
		int group = getPackedPositionGroup(packed);
		if (group < 0) {
			mHeaderViewVisible = false;
			invalidate();
			return;
		}
		mHeaderGroup = group;
		switch (mHeadAdapter.getPinnedHeaderState(group)) {
		case HeadViewInterface.PINNED_HEADER_VISIBLE:
			mHeadAdapter.configurePinnedHeader(mHeaderView, group);
			layoutHeader(0);
			mHeaderViewVisible = true;
			break;
		case HeadViewInterface.PINNED_HEADER_PUSHED_UP:
			mHeadAdapter.configurePinnedHeader(mHeaderView, group);
			int y = 0;
			// 下一项是新分组的组头时, 固定头随第一行的底边往上退
			long next = getExpandableListPosition(position + 1);
			View first = getChildAt(0);
			if (first != null && getPackedPositionGroup(next) == group + 1
					&& getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
				int bottom = first.getBottom();
				if (bottom < mHeaderViewHeight) {
					// Example: with a header 80 px tall and the first row's bottom at 50, y is
					// -30, so 30 px of the header are pushed above the top of the list.
					y = bottom - mHeaderViewHeight;
				}
			}
			layoutHeader(y);
			mHeaderViewVisible = true;
			break;
		// PINNED_HEADER_GONE or any unknown state hides the header.
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	private void layoutHeader(int y) {
		// Re-measuring only when the top moves or a layout is pending keeps repeated scroll
		// callbacks cheap. The width is forced to the list width and the height is limited to the
		// list height.
		if (mHeaderView.getTop() != y || mHeaderView.isLayoutRequested()) {
			measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so that the header covers them.
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
