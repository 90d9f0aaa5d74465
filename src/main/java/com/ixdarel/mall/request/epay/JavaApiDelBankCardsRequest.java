/*
 * Removes a bound bank card. Unlike the VO-based requests, the request object itself carries the
 * member, phone number, verification code, message id, card account and quick-pay flag, and
 * getRequestParams hands the whole object to the converter. getApiMethod gives the endpoint, and
 * getResponseClass parses the reply into the generic MostResult.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiDelBankCardsRequest extends JavaAbstractRequest implements
        RequestInterface<MostResult> {

    private static final long serialVersionUID = 1L;

    private String memberId;
    private String mobileNum;
    private String validateCode;
    private String reqMsgId;
    private String bankAccount;
    /**
     * A String rather than a boolean, so the caller chooses the exact text sent for this flag.
     */
    private String isQuick;


    @Override
    public Map<String, Object> getRequestParams() {
        // Passes this instance rather than a nested VO, so the parameters come from the request's
        // own fields.
        return Utils.convertObjToMap(this);
    }

    @Override
    public Class<MostResult> getResponseClass() {
        return MostResult.class;
    }

    @Override
    public String getApiMethod() {
        return "/bankCard/delBankCard";
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }



    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getReqMsgId() {
        return reqMsgId;
    }

    public void setReqMsgId(String reqMsgId) {
        this.reqMsgId = reqMsgId;
    }
    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getIsQuick() {
        return isQuick;
    }

    public void setIsQuick(String isQuick) {
        this.isQuick = isQuick;
    }
}
