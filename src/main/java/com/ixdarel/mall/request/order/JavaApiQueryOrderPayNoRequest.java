/*
 * Looks up payment numbers for order groups. Its shape matches JavaApiHandleOrderRequest, with the
 * account fields, memberId and a list of PaymentReq, and only getApiMethod's path differs.
 * getRequestParams converts the request object itself, and the reply is read as the generic
 * JavaOldResponse.
 */
package com.ixdarel.mall.request.order;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.JavaOldResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 无线集：查询订单的支付单号
 */
public class JavaApiQueryOrderPayNoRequest extends JavaAbstractRequest implements RequestInterface<JavaOldResponse> {

	private static final long serialVersionUID = 1L;

	private String accountName;
	private String accountId;
	private String memberId;
	/**
	 * One PaymentReq per order group whose payment number is wanted; it is sent with the account
	 * and member fields.
	 */
	private List<PaymentReq> paymentReq;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public List<PaymentReq> getPaymentReq() {
		return paymentReq;
	}

	public void setPaymentReq(List<PaymentReq> paymentReq) {
		this.paymentReq = paymentReq;
	}

	@Override
	public String getApiMethod() {
		return "/support-web/webservices/api/shopOrder/queryOrderPayNo";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// There is no nested dataMap object; the request's own fields, including the list, form
		// the map.
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<JavaOldResponse> getResponseClass() {
		return JavaOldResponse.class;
	}

	/**
	 * This class is declared separately from the same-named class in JavaApiHandleOrderRequest, so
	 * instances of the two cannot be passed interchangeably even though both hold only
	 * orderGroupId.
	 */
	public static class PaymentReq implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderGroupId;

		public String getOrderGroupId() {
			return orderGroupId;
		}

		public void setOrderGroupId(String orderGroupId) {
			this.orderGroupId = orderGroupId;
		}
	}
}
