package com.ixdarel.mall.views.mobilerecharge;

import android.view.View;

/**
 * PinnedHeaderListView 的适配器实现此接口, 提供固定头的状态和内容. position 为列表位置.
 */
public interface IPinnedHeader {

	/** 不显示固定头 */
	int PINNED_HEADER_GONE = 0;
	/** 固定头停在顶部 */
	int PINNED_HEADER_VISIBLE = 1;
	/** 下一分组紧随其后, 固定头被往上推 */
	int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Return one of the PINNED_HEADER_* constants. The list hides the header for any other value.
	 */
	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position);
}
