/*
 * Holds a mall order as a set of string codes and amounts, with its product lines in Items. The
 * display methods turn those codes into Chinese status text. getOrderStatusStr() picks one of
 * three code fields, in priority order, and hands off to orderStatusText(), paymentStatusText() or
 * shippingStatusText(). getTotalNum() adds up the quantities across Items. The switch-based
 * methods throw a NullPointerException when the code they switch on is null, so the status fields
 * must be set before any text is requested.
 */
package com.ixdarel.mall.old.data.order;

import java.util.List;

/**
 * 商城订单实体类
 */
public class MallOrderInfo {

	/**
	 * 门店名
	 */
	private String StoreName;
	/**
	 * 门店编码
	 */
	private String StoreId;

	/**
	 * 订单时间
	 */
	private String OrderTime;

	/**
	 * 团购编号
	 */
	private String GroupID;


	/**
	 * 送货地址
	 */
	private String DeliveryAdress;

	/**
	 * 配货人姓名
	 */
	private String DeliveryPersonName;

	/**
	 * 配货人电话
	 */
	private String Phone;

	/**
	 * 配送费用
	 */
	private String DeliveryFee;

	/**
	 * 实付款
	 */
	private String PayAmount;

	/**
	 * 订单内货物总价
	 */
	private String TotalAmount;

	/**
	 * 订单类型
	 */
	private String OrderType;

	/**
	 * 订单付款状态（0-未支付 1-部分支付 2-已支付 3-部分退款 4-全额退款 5-积分部分支付 6-交易中）
	 */
	private String PayStatus;

	/**
	 * 订单交易状态：0-待处理 1-已审核 2-已签收 3-无人签收 9-已完成 10-交易关闭 11-客户作废 12-客户拒收 13-异常订单
	 */
	private String OrderStatus;

	/**
	 * 货品发货状态（0-未发货 1-部分发货 2-已发货）
	 */
	private String ShippingStatus;

	/**
	 * 订单下包括的商品信息列表
	 */
	private List<MallOrderProductInfo> Items;

    public String getShippingStatus() {
        return ShippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        ShippingStatus = shippingStatus;
    }

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getDeliveryAdress() {
		return DeliveryAdress;
	}

	public void setDeliveryAdress(String deliveryAdress) {
		DeliveryAdress = deliveryAdress;
	}

	public String getDeliveryPersonName() {
		return DeliveryPersonName;
	}

	public void setDeliveryPersonName(String deliveryPersonName) {
		DeliveryPersonName = deliveryPersonName;
	}

	public String getDeliveryFee() {
		return DeliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}

	public String getPayAmount() {
		return PayAmount;
	}

	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getTotalAmount() {
		return TotalAmount;
	}
	
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public List<MallOrderProductInfo> getItems() {
		return Items;
	}

	public void setItems(List<MallOrderProductInfo> items) {
		Items = items;
	}
	
	/**
	 * Each item's quantity is a String, parsed here. A null Items list throws
	 * NullPointerException, and a non-numeric quantity throws NumberFormatException. An empty list
	 * gives 0. For example, quantities "2" and "3" give 5.
	 */
	public int getTotalNum() {
		int totalNum = 0;
		for (int i = 0; i < Items.size(); i++) {
			totalNum += Integer.parseInt(Items.get(i).getQty());
		}
		return totalNum;
	}
	
	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	
	/**
	 * Covers pay codes 0 to 6 and maps any other code to "". Unlike paymentStatusText(), code "6"
	 * maps to its own label here rather than falling through to "".
	 */
	public String getPayStatusStr() {
    	String payStatusStr = "";
    	
	    switch (this.PayStatus) {
	    case "0":
	    	payStatusStr = "未支付";
	        break;
	    case "1":
	    	payStatusStr = "部分支付";
	        break;
	    case "2":
	    	payStatusStr = "已支付";
	    	break;
	    case "3":
	    	payStatusStr = "部分退款";
	        break;
	    case "4":
	    	payStatusStr = "全额退款";
	        break;
	    case "5":
	    	payStatusStr = "积分部分支付";
	        break;
	    case "6":
	    	payStatusStr = "交易中";
	    	break;
	    default:
	    	payStatusStr = "";
	        break;
	    }
	    return payStatusStr;
    }

	/**
	 * Chooses which status the customer sees. For example, OrderStatus "1", PayStatus "2" and
	 * ShippingStatus "1" skip the first two branches and return "部分发货".
	 */
	public String getOrderStatusStr() {
		// Codes 9, 10, 11 and 13 end the flow, so the order status wins over pay and shipping.
		// Codes 12 and the rest fall through to the checks below.
		if ("9".equals(OrderStatus) || "10".equals(OrderStatus) || "11".equals(OrderStatus) || "13".equals(OrderStatus)) {
			return orderStatusText();
		} else {
			// An unpaid order shows its payment state whatever the shipping code holds.
			if ("0".equals(PayStatus)) {
				return paymentStatusText();
			} else if ("0".equals(ShippingStatus)) {
				return paymentStatusText();
			}  else {
				return shippingStatusText();
			}
		}
    }

	/**
	 * Any code outside the listed ones gives "". This method is reached from getOrderStatusStr()
	 * only for 9, 10, 11 and 13, but it is public and maps every listed code.
	 */
	public String orderStatusText() {
		String orderStatusStr = "";

		switch (this.OrderStatus) {
			case "0":
				orderStatusStr = "待处理";
				break;
			case "1":
				orderStatusStr = "已审核";
				break;
			case "2":
				orderStatusStr = "已签收";
				break;
			case "3":
				orderStatusStr = "无人签收";
				break;
			case "9":
				orderStatusStr = "已完成";
				break;
			case "10":
				orderStatusStr = "交易关闭";
				break;
			case "11":
				orderStatusStr = "客户作废";
				break;
			case "12":
				orderStatusStr = "客户拒收";
				break;
			case "13":
				orderStatusStr = "异常订单";
				break;
			default:
				orderStatusStr = "";
				break;
		}

		return orderStatusStr;
	}

	/**
	 * Has no case for "6", so that code gives "" here, while getPayStatusStr() returns a label for
	 * it.
	 */
	public String paymentStatusText() {
		String paymentStatusStr = "";

		switch (this.PayStatus) {
			case "0":
				paymentStatusStr = "未支付";
				break;
			case "1":
				paymentStatusStr = "部分支付";
				break;
			case "2":
				paymentStatusStr = "已支付";
				break;
			case "3":
				paymentStatusStr = "部分退款";
				break;
			case "4":
				paymentStatusStr = "全额退款";
				break;
			case "5":
				paymentStatusStr = "积分部分支付";
				break;
			default:
				paymentStatusStr = "";
				break;
		}

		return paymentStatusStr;
	}

	/**
	 * Any code other than 0, 1 or 2 gives "".
	 */
	public String shippingStatusText() {
		String shippingStatusStr = "";
		switch (this.ShippingStatus) {
			case "0":
				shippingStatusStr = "未发货";
				break;
			case "1":
				shippingStatusStr = "部分发货";
				break;
			case "2":
				shippingStatusStr = "已发货";
				break;
			default:
				shippingStatusStr = "";
				break;
		}
		return shippingStatusStr;
	}

	/**
	 * Static, so it maps any order type code without an instance. Unknown codes give "其他订单" rather
	 * than "", and a null argument throws NullPointerException from the switch.
	 */
	public static String getOrderTypeStr(String ORDER_TYPE) {
		String orderType = "";
		switch (ORDER_TYPE) {
		case "0":
			orderType = "商城订单";
			break;
		case "1":
			orderType = "彩票订单";
			break;
		case "2":
			orderType = "机票订单";
			break;
		case "3":
			orderType = "报刊订单";
			break;
		case "4":
			orderType = "充值订单";
			break;
		case "5":
			orderType = "火车票订单";
			break;
		case "6":
			orderType = "交通违章订单";
			break;
		case "7":
			orderType = "景点门票订单";
			break;
		case "8":
			orderType = "旅游酒店订单";
			break;
		case "9":
			orderType = "汽车票订单";
			break;
		case "10":
			orderType = "就医助手订单";
			break;
		case "11":
			orderType = "幸运大转盘";
			break;
		case "12":
			orderType = "酒店预订";
			break;
		case "13":
			orderType = "东莞通";
			break;
		case "14":
			orderType = "信用卡";
			break;
		case "15":
			orderType = "银行转账";
			break;
		case "16":
			orderType = "水费订单";
			break;
		case "17":
			orderType = "电费订单";
			break;
		case "18":
			orderType = "煤气费订单";
			break;
		case "19":
			orderType = "流量充值";
			break;
		default:
			orderType = "其他订单";
			break;
		}
		return orderType;
	}
}
