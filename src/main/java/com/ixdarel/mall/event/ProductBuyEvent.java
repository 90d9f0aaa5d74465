/*
 * Immutable event carrying one Eenum.UpUIType, set in the constructor and read through
 * getmUpUiType.
 */
package com.ixdarel.mall.event;

import com.ixdarel.mall.common.Eenum;

public class ProductBuyEvent {
	private Eenum.UpUIType mUpUiType;
	
	public ProductBuyEvent(Eenum.UpUIType upUiType) {
		mUpUiType = upUiType;
	}

	public Eenum.UpUIType getmUpUiType() {
		return mUpUiType;
	}

}
