/*
 * Response to a quick-payment request: dataMap wraps result_list, and each entry ties a mall order
 * number to its payment batch id, payment order id, expected posting date and total.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：高汇通快捷支付
 */
public class JavaPostGaoHuiTongQuickPayResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public GaoHuiTongQuickPayVO dataMap;

	public static class GaoHuiTongQuickPayVO {

		public List<QuickPayOrderInfo> result_list; // 订单信息

	}

	public static class QuickPayOrderInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String orderNo; // 商城订单号
		public String paymentBatchId; // 支付批次号
		public String paymentOrderId; // 支付订单号
		public String expectedAccountDate; // 预计入账日期
		/**
		 * The amount is a string, so callers must parse it before doing arithmetic.
		 */
		public String totalAmount; // 总金额
	}
}
