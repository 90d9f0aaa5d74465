/*
 * Serializable type with no fields of its own, only its version id.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 机票城市（目前没有读取字段的调用方）
 */
public class AirTicketCityVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
