/*
 * Holds the pay service's endpoint URLs, each built by appending a fixed /webservices/api path to
 * one base URL from EtConfig, plus two message strings. The values are plain constants, so callers
 * pick one and send their own request to it.
 */
package com.ixdarel.mall.old.pay.config;

import com.ixdarel.mall.common.EtConfig;

public class IxdarelPayConfig {

    /**
     * Every endpoint below is concatenated from this base, so changing EtConfig.IXDAREL_PAY_URL
     * moves all of them; if that value is a compile-time constant, Java inlines the results into
     * calling classes, which then need recompiling.
     */
    public static final String ETONGPAYBASE = EtConfig.IXDAREL_PAY_URL;
    public static final String ETONGPAYLOGIN = ETONGPAYBASE + "/webservices/api/user/login"; // 登陆
    public static final String ETONGPAYGETBANKCARDLIST = ETONGPAYBASE + "/webservices/api/bankCard/getBoundBankCards"; // 获取银行卡列表
    public static final String ETONGPAYGETBANKLIST = ETONGPAYBASE + "/webservices/api/bank/getSupportBanks"; // 获取银行列表
    public static final String ETONGPAYADDBANK = ETONGPAYBASE + "/webservices/api/bankCard/bindBankCard"; // 添加银行卡
    public static final String ETONGPAYGETCARDTYPE = ETONGPAYBASE + "/webservices/api/bankType/getCardType"; // 通过卡号判断卡类型
    public static final String ETONGPAYRECHARGE = ETONGPAYBASE + "/webservices/api/recharge/recharge"; // 充值
    public static final String ETONGPAYTRANSFERTOACCOUNT = ETONGPAYBASE + "/webservices/api/transfer/transferToAccount"; // 转账到账户
    public static final String ETONGPAYTRANSFERTOBANK = ETONGPAYBASE + "/webservices/api/transferToBank/transferToBankCard"; // 转账到银行卡
    public static final String ETONGPAYCASH = ETONGPAYBASE + "/webservices/api/withdraw/withdrawToBankCard"; // 提现
    public static final String ETONGPAYISACCOUNTTRUE = ETONGPAYBASE + "/webservices/api/validate/validateUser"; // 验证转账对象是否存在
    public static final String ETONGPAYSENDVERF = ETONGPAYBASE + "/webservices/api/send/mobileCode"; // 发送手机验证码
    public static final String ETONGPAYGETRECORD = ETONGPAYBASE + "/webservices/api/transRecord/getRds"; // 获取金额记录
    public static final String ETONGPAYGETTRANSRECORD = ETONGPAYBASE + "/webservices/api/transferRecd/getRecords"; // 获取转账记录
    public static final String ETONGPAYGETORDERDETAIL = ETONGPAYBASE + "/webservices/api/order/getOrderDetail"; // 获取订单
    public static final String ETONGPAYPAY = ETONGPAYBASE + "/webservices/api/pay/unionpay"; // 银联支付
    public static final String ETONGPAYDELEBANKCARD = ETONGPAYBASE + "/webservices/api/bankCard/delBankCard"; // 删除银行卡
    /**
     * Unlike most paths here, this one and the account-creation path sit directly under /api with
     * no resource segment.
     */
    public static final String ETONGPAYGETORDERBANKHTML = ETONGPAYBASE + "/webservices/api/onlineRecharge"; // 网银充值
    public static final String ETONGPAYCREATEACCOUNT = ETONGPAYBASE + "/webservices/api/createAccount"; // 创建账户
    public static final String ETONGPAYGETPROVINCE = ETONGPAYBASE + "/webservices/api/location/getProvinces"; // 获取省份信息
    public static final String ETONGPAYGETCITY = ETONGPAYBASE + "/webservices/api/location/queryCity"; // 获取子一级城市信息

    /**
     * Message texts for a network error and for a data-parsing error.
     */
    public static final String notifyNetError = "网络错误";
    public static final String notifyJsonError = "数据解析错误";
}
