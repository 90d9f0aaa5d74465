/*
 * Immutable event pairing an Eenum.UpUIType with a flag for whether login completed; both are
 * fixed in the constructor.
 */
package com.ixdarel.mall.event;

import com.ixdarel.mall.common.Eenum;

public class LoginCompleteEvent {
	private boolean mIsLoginComplete;
	private Eenum.UpUIType mUpUiType;
	
	public LoginCompleteEvent(Eenum.UpUIType upUiType, boolean isLoginComplete) {
		mUpUiType = upUiType;
		mIsLoginComplete = isLoginComplete;
	}

	public Eenum.UpUIType getmUpUiType() {
		return mUpUiType;
	}
	
	public boolean ismIsLoginComplete() {
		return mIsLoginComplete;
	}
	
}
