/*
 * Builds a wallet payment. The caller fills the inner RequestVo, and getRequestParams merges three
 * things into one parameter map: the VO's converted map, the orderNo array and the base request's
 * own toMap entries. The password setter transforms its input at call time, using memberId and the
 * enclosing request's reqTime.
 */
package com.ixdarel.mall.request.epay;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaWalletPayResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaApiWalletPayRequest extends JavaAbstractRequest implements
        RequestInterface<JavaWalletPayResponse> {

    private static final long serialVersionUID = 1L;
    /**
     * Created together with the request as an inner instance, so each new request already has a VO
     * bound to its own reqTime.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo = new RequestVo();

    @Override
    public Map<String, Object> getRequestParams() {
        // The order of puts matters. orderNo is put explicitly after the conversion, and the toMap
        // entries go in last, so any key toMap shares with the VO map overwrites the VO's value.
        Map<String, Object> map = Utils.convertObjToMap(requestVo);
        map.put("orderNo", requestVo.getOrderNo());
        map.putAll(this.toMap());
        return map;
    }

    @Override
    public Class<JavaWalletPayResponse> getResponseClass() {
        return JavaWalletPayResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    @Override
    public String getApiMethod() {
        return "/wallet/pay/walletPay";
    }

    /**
     * Non-static inner class, so every instance needs an enclosing request and reads that
     * request's reqTime. A VO created from another request would use that other request's time.
     */
    public class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;
        //订单号（多个字段传递）
        private String[] orderNo;
        //客户端来源
        private String orderFrom;
        //支付金额 元
        private String amount;
        //ETM码
        private String ETMCode;
        //支付密码
        private String payPassword;
        //短信验证码
        private String valiCode;
        //登录用户ID
        private String memberId;


        public String[] getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String[] orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getETMCode() {
            return ETMCode;
        }

        public void setETMCode(String ETMCode) {
            this.ETMCode = ETMCode;
        }

        /**
         * Returns the transformed value stored by setPayPassword, not the text that was passed in.
         */
        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            //密码先取MD5，再用会员ID和请求时间戳加密；需先设置memberId
            this.payPassword = PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(payPassword), memberId, reqTime);
        }

        public String getValiCode() {
            return valiCode;
        }

        public void setValiCode(String valiCode) {
            this.valiCode = valiCode;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

    }
}
