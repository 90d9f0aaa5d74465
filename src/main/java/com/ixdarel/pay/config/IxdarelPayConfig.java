/*
 * Collects the payment service's endpoint addresses as string constants, each formed by appending
 * a fixed path to one shared base address, together with two Chinese message texts for network and
 * parsing failures. The constants are resolved when the class loads, so changing the base address
 * redirects every endpoint at once. Every path sits under the same /webservices/api prefix, and
 * nothing here is instantiated or changed at run time.
 */
package com.ixdarel.pay.config;

/**
 * Holds only static final constants, so callers read them without an instance.
 */
public class IxdarelPayConfig {

	/**基础连接*/
	public static final String ETONGPAYBASE = "https://www.paygate.example";
	
	/**用户登录*/
	public static final String ETONGPAYLOGIN = ETONGPAYBASE+"/webservices/api/user/login";
	
	/**用户查询*/
	public static final String ETONGPAYISACCOUNTTRUE = ETONGPAYBASE+"/webservices/api/validate/validateUser";
	
	/**注册*/
	public static final String ETONGPAYCREATEACCOUNT = ETONGPAYBASE+"/webservices/api/createAccount";
	
	/**发送验证码*/
	public static final String ETONGPAYSENDVERF = ETONGPAYBASE+"/webservices/api/send/mobileCode";
	
	/**充值*/
	public static final String ETONGPAYRECHARGE = ETONGPAYBASE+"/webservices/api/recharge/recharge";
	
	/**支付*/
	public static final String ETONGPAYPAY = ETONGPAYBASE+"/webservices/api/pay/unionpay";
	
	/**转账**/
	public static final String ETONGPAYTRANSFERTOACCOUNT = ETONGPAYBASE+"/webservices/api/transfer/transferToAccount";
	
	/**提现**/
	public static final String ETONGPAYCASH = ETONGPAYBASE+"/webservices/api/withdraw/withdrawToBankCard";
	
	/**对私提现**/
	public static final String ETONGPAYTRANSFERTOBANK = ETONGPAYBASE+"/webservices/api/transferToBank/transferToBankCard";
	
	/**绑定银行卡**/
	public static final String ETONGPAYADDBANK = ETONGPAYBASE+"/webservices/api/bankCard/bindBankCard";
	
	/**获取已绑定银行卡**/
	public static final String ETONGPAYGETBANKCARDLIST = ETONGPAYBASE+"/webservices/api/bankCard/getBoundBankCards";
	
	/**获取可支持银行列表**/
	public static final String ETONGPAYGETBANKLIST = ETONGPAYBASE+"/webservices/api/bank/getSupportBanks";
	
	/**网关充值*/
	public static final String ETONGPAYGETORDERBANKHTML = ETONGPAYBASE+"/webservices/api/onlineRecharge";
	
	/**查询省份*/
	public static final String ETONGPAYGETPROVINCE = ETONGPAYBASE+"/webservices/api/location/getProvinces";
	
	/**查询城市*/
	public static final String ETONGPAYGETCITY = ETONGPAYBASE+"/webservices/api/location/queryCity";
	
	/**获取账户交易记录*/
	public static final String ETONGPAYGETRECORD = ETONGPAYBASE+"/webservices/api/transRecord/getRds";
	
	/**获取买入卖出的交易记录*/
	public static final String ETONGPAYGETTRANSRECORD = ETONGPAYBASE+"/webservices/api/transferRecd/getRecords";
	
	/**删除绑定的银行卡**/
	public static final String ETONGPAYDELEBANKCARD = ETONGPAYBASE+"/webservices/api/bankCard/delBankCard";
	
	/**查询订单详情*/
	public static final String ETONGPAYGETORDERDETAIL = ETONGPAYBASE+"/webservices/api/order/getorderDetail";
	
	/**查询银行卡类型**/
	public static final String ETONGPAYGETCARDTYPE = ETONGPAYBASE+"/webservices/api/bankType/getCardType";
	
	/**
	 * Text reads "network error" in Chinese. As a compile-time constant it is inlined into each
	 * class that uses it, so changing it needs those classes rebuilt.
	 */
	public static final String notifyNetError = "网络错误";
	
	/**
	 * Text reads "data parse error" in Chinese, the counterpart message for a reply that could not
	 * be parsed.
	 */
	public static final String notifyJsonError = "数据解析错误";
}
