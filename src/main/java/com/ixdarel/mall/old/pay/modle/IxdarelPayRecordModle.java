package com.ixdarel.mall.old.pay.modle;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条钱包交易记录。
 */
public class IxdarelPayRecordModle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String totalAmount;
	private String orderAmount;
	private String feeAmount;
	private String createDate;
	private String orderID;
	private String orderNo;
	/** 0充值 1转账 2提现 3退款 4购物 ... */
	private String orderType;
	/** 0收入 1支出 */
	private String payType;
	private String tradeDate;
	/** 0等待付款 */
	private String tradeStatus;

	/**
	 * Indexed by the numeric orderType: "0" maps to 充值 and "9" to 分润. New types go at the end;
	 * reordering changes every existing mapping.
	 */
	private static final String[] ORDER_TYPES = { "充值", "转账", "提现", "退款", "购物", "便民服务", "金融理财", "购买保险",
			"代收货款", "分润" };

	public String getOrderTypeString() {
		try {
			// Null, non-numeric or out-of-range codes all end at 其他类型; parseInt throws
			// NumberFormatException for null too, and it is caught.
			int t = Integer.parseInt(orderType);
			if (t >= 0 && t < ORDER_TYPES.length) {
				return ORDER_TYPES[t];
			}
		} catch (NumberFormatException e) {
		}
		return "其他类型";
	}

	/** 收支方向的文字：收入 / 支出 */
	public String getPayType() {
		if ("0".equals(payType)) {
			return "收入";
		}
		if ("1".equals(payType)) {
			return "支出";
		}
		// Codes other than 0 and 1, including null, are returned unchanged.
		return payType;
	}

	public String getTradeStateStr() {
		if ("0".equals(tradeStatus)) {
			return "等待付款";
		}
		if ("1".equals(tradeStatus)) {
			return "交易成功";
		}
		if ("2".equals(tradeStatus)) {
			return "交易失败";
		}
		return tradeStatus;
	}

	/** 交易日期 yyyy-MM-dd */
	public String getOnlyDateString() {
		return formatDate(tradeDate, "yyyy-MM-dd");
	}

	/** 交易月份 yyyy年MM月，用于分组 */
	public String getOnlyMonthString() {
		return formatDate(tradeDate, "yyyy年MM月");
	}

	/**
	 * tradeDate 可以是毫秒时间戳或 yyyy-MM-dd HH:mm:ss / yyyyMMddHHmmss 文本；都不是时原样返回。
	 */
	static String formatDate(String date, String pattern) {
		if (date == null) {
			return "";
		}
		Date d = null;
		String s = date.trim();
		// The 14-digit check must come before the all-digits check, or a yyyyMMddHHmmss string
		// would be read as milliseconds.
		if (s.matches("\\d{14}")) {
			d = parse(s, "yyyyMMddHHmmss");
		} else if (s.matches("\\d+")) {
			// Any other digit string is milliseconds since the epoch; one too large for a long
			// throws NumberFormatException to the caller.
			d = new Date(Long.parseLong(s));
		} else {
			d = parse(s, "yyyy-MM-dd HH:mm:ss");
			if (d == null) {
				d = parse(s, "yyyy-MM-dd");
			}
		}
		// Unparseable input comes back exactly as given, untrimmed.
		return d == null ? date : new SimpleDateFormat(pattern).format(d);
	}

	private static Date parse(String s, String pattern) {
		try {
			// A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the
			// device's default time zone, and parse ignores text after a match.
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
}
