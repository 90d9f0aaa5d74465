/*
 * Serializable holder for one advert path string, with a getter and a setter.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

public class AdvertData  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String advPath;

	public String getAdvPath() {
		return advPath;
	}

	public void setAdvPath(String advPath) {
		this.advPath = advPath;
	}

	
}
