/*
 * Immutable event holding one success flag, set at construction.
 */
package com.ixdarel.mall.event;

public class ShearedPicEvent {
	private boolean isSuccess;
	
	public ShearedPicEvent(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
	
}
