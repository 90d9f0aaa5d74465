/*
 * Immutable event holding one flag, set at construction, for showing a logout tip.
 */
package com.ixdarel.mall.event;

public class LoginOutEvent {
	private boolean mIsShowTip;
	
	public LoginOutEvent(boolean isShowTip) {
		mIsShowTip = isShowTip;
	}

	public boolean ismIsShowTip() {
		return mIsShowTip;
	}
	
}
