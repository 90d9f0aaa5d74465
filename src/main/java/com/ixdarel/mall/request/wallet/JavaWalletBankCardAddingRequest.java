/*
 * Builds the add-bank-card call. It names the /bankCard/addBankCard path, turns the
 * PostBankCardAddingAO payload into the parameter map, and names JavaWalletBankCardAddingResponse
 * as the type the reply is read into. Callers fill dataMap before getRequestParams is called.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletBankCardAddingResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaWalletBankCardAddingRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletBankCardAddingResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Public and never assigned in this class, so it stays null until a caller sets it.
    * getRequestParams converts whatever it holds at the moment of the call.
    */
   public PostBankCardAddingAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/bankCard/addBankCard";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      // Converts dataMap on each call and adds no keys of its own, so the parameters come only
      // from the payload.
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletBankCardAddingResponse> getResponseClass()
   {
      return JavaWalletBankCardAddingResponse.class;
   }

   /**
    * Serializable, unlike most payloads in these wallet requests. Every field is a public String,
    * including flags such as cardType and isDefault, which take "1" or "0" rather than booleans.
    */
   public static class PostBankCardAddingAO implements Serializable
   {
      private static final long serialVersionUID = 1L;

      /** 
      *银行账号，唯一标识,必填字段
      */
      public String bankAccount;

      /** 
      * 账户名称,必填字段
      */
      public String accountName;

      /** 
      *会员主键，必填字段
      */
      public String memberId;

      /** 
      *是否信用卡：1-是 0-否，默认0,非必填字段
      */
      public String cardType;

      /** 
      *身份证号码,银联代付业务必填字段
      */
      public String idCard;

      /** 
      *手机号码,银联代付业务必填字段
      */
      public String mobileNum;

      /** 
      *验证码,银联代付业务必填字段，优先传用户输入的此字段，其次市高汇通传递
      */
      public String validateCode;

      /** 
      *卡cvv2,信用卡，银联代付业务必填字段
      */
      public String cardCvv;

      /** 
      *是否默认卡：1-是 0-否，非必填字段，如果ispay为1，则为1；如果ispay为0，则为0
      */
      public String isDefault;

      /** 
      *有效期时间，年,信用卡，银联代付业务必填字段,示例：22表示2022年
      */
      public String cardDay;

      /** 
      *有效期时间，月,信用卡，银联代付业务必填字段,示例：3表示3月
      */
      public String cardMonth;

      /** 
      *收款省份
      */
      public String bankProvince;

      /** 
      *收款城市
      */
      public String bankCity;

      /** 
      * 0代表不需要认证，如果单笔交易金额在1000元以下则不需调用这个接口，1代表需要认证
      */
      public String isAuth;

      /** 
      *请求报文Id, 用于业务幂等验证
      */
      public String reqMsgId;

      /** 
      *payType必填,商品支付充值传2/wallet충전/인출传1
      */
      public String payType;
   }
}
