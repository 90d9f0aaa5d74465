/*
 * Asks /bankCard/isBind about a card. It sends the account number the user typed, the holder name,
 * the member id and the ID card number, and reads the answer as
 * JavaWalletGetBindBankCardAuthResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetBindBankCardAuthResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetBindBankCardAuthRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetBindBankCardAuthResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Public and unset by this class. getRequestParams converts whatever the caller has put here.
    */
   public GetBindBankCardAuthAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/bankCard/isBind";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetBindBankCardAuthResponse> getResponseClass()
   {
      return JavaWalletGetBindBankCardAuthResponse.class;
   }

   /**
    * All four values are plain Strings with no checks, so the account number is sent as the user
    * typed it.
    */
   public static class GetBindBankCardAuthAO
   {

      /** 
       * 银行账号(用户输入的银行账号)
       */
      public String bankAccount;

      /** 
       * 用户名称
       */
      public String accountName;

      /** 
       * 会员Id
       */
      public String memberId;
      /** 
       *身份证号码
       */
      public String idCard;
   }
}
