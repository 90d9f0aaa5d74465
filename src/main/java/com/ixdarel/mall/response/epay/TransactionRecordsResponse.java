/*
 * The wallet transaction list reply. records and totalCount sit at the top level, not under
 * dataMap. Each TransactionRecord turns its raw codes into display text and formats createDate,
 * which accepts three input forms. It can also open the detail screen with itself as a
 * Serializable Intent extra, and the detail reply later reuses its formatted time.
 */
package com.ixdarel.mall.response.epay;

import android.app.Activity;
import android.content.Intent;

import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.wallet.OrderType;
import com.ixdarel.mall.wallet.ui.PayRecordDetailNewActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钱包交易记录列表（字段在顶层：records、totalCount）
 */
public class TransactionRecordsResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply has no records key. Callers check for null before iterating.
	 */
	private List<TransactionRecord> records;
	/**
	 * The server's count of all matching records. It can exceed records.size() when the list holds
	 * only one page.
	 */
	private int totalCount;

	public List<TransactionRecord> getRecords() {
		return records;
	}

	public void setRecords(List<TransactionRecord> records) {
		this.records = records;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 一条交易记录
	 */
	public static class TransactionRecord implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderID;
		private String orderNo;
		/** 交易类型，见 OrderType */
		private String orderType;
		/** 0 收入，1 支出 */
		private String payType;
		/**
		 * Parsed as a double, unlike the detail reply's amount, which stays a String.
		 */
		private double totalAmount;
		/** 创建时间 */
		private String createDate;
		/** 0 等待付款，1 交易成功，2 交易失败 */
		private String tradeStatus;

		public String getOrderID() {
			return orderID;
		}

		public void setOrderID(String orderID) {
			this.orderID = orderID;
		}

		public String getOrderNo() {
			return orderNo;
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

		/**
		 * 收支方向的文字：收入 / 支出
		 */
		public String getPayType() {
			// Returns the label that Eenum.WalletPayType maps to the stored code, not the code
			// itself. A null code stays null without calling the lookup.
			return payType == null ? null : Eenum.WalletPayType.getValueByKey(payType);
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getTradeStatus() {
			return tradeStatus;
		}

		public void setTradeStatus(String tradeStatus) {
			this.tradeStatus = tradeStatus;
		}

		/**
		 * 交易类型名称，未知类型为 "其他类型"
		 */
		public String getOrderTypeString() {
			// Scans the OrderType values in declaration order and returns the first non-All match.
			// All is skipped so that its id never labels a real record. A null or unknown
			// orderType matches nothing and falls through to "其他类型".
			for (OrderType type : OrderType.values()) {
				if (type != OrderType.All && type.getId().equals(orderType)) {
					return type.getName();
				}
			}
			return "其他类型";
		}

		public String getTradeStateStr() {
			// Codes "0", "1" and "2" map to fixed text. Any other value, including null, is
			// returned unchanged.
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

		/** 创建日期 yyyy-MM-dd */
		public String getOnlyDateString() {
			return formatDate(createDate, "yyyy-MM-dd");
		}

		/** 创建时间 yyyy-MM-dd HH:mm */
		public String getOnlyDateTimeString() {
			return formatDate(createDate, "yyyy-MM-dd HH:mm");
		}

		/**
		 * 打开交易详情，详情页从 extra "TransactionRecord" 读取本记录
		 */
		public void startPayRecordDetailActivityForResult(Activity activity, int requestCode) {
			Intent intent = new Intent(activity, PayRecordDetailNewActivity.class);
			// The record goes in under the Serializable overload, so TransactionRecord must stay
			// Serializable. The key must match the one the detail screen reads.
			intent.putExtra("TransactionRecord", this);
			activity.startActivityForResult(intent, requestCode);
		}

		/**
		 * date 可以是 yyyy-MM-dd HH:mm:ss、yyyyMMddHHmmss 或毫秒数；都不是时原样返回
		 */
		private static String formatDate(String date, String pattern) {
			// Null gives "" rather than null, so the detail rows skip it as empty.
			if (date == null) {
				return "";
			}
			String s = date.trim();
			Date d;
			// The 14-digit check must come before the all-digits check, because a 14-digit string
			// also matches \d+ and would otherwise be read as milliseconds. A 13-digit string, for
			// example, goes to the milliseconds branch.
			if (s.matches("\\d{14}")) {
				d = parse(s, "yyyyMMddHHmmss");
			} else if (s.matches("\\d+")) {
				// A digit string longer than a long can hold makes parseLong throw
				// NumberFormatException, which is not caught here.
				d = new Date(Long.parseLong(s));
			} else {
				// Any other form is tried as yyyy-MM-dd HH:mm:ss. parse reads from the start of
				// the string, so extra text after the seconds, such as a fraction, is ignored.
				d = parse(s, "yyyy-MM-dd HH:mm:ss");
			}
			// If parsing fails, the original untrimmed input comes back. Formatting uses the
			// default time zone and locale.
			return d == null ? date : new SimpleDateFormat(pattern).format(d);
		}

		private static Date parse(String s, String pattern) {
			try {
				// A new formatter is made on each call. SimpleDateFormat is lenient by default, so
				// an out-of-range part, such as month 13, rolls over into the next year instead of
				// failing.
				return new SimpleDateFormat(pattern).parse(s);
			} catch (ParseException e) {
				// Failure becomes null, which formatDate turns into returning the raw input.
				return null;
			}
		}
	}
}
