/*
 * Asks /account/isSetPayPassword whether a member has set a payment password. It sends only
 * memberId and reads the answer as JavaWalletGetPayPwdStatusResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetPayPwdStatusRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetPayPwdStatusResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Not assigned here. getRequestParams converts whatever the caller has set.
    */
   public GetPayPwdStatusAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/account/isSetPayPassword";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetPayPwdStatusResponse> getResponseClass()
   {
      return JavaWalletGetPayPwdStatusResponse.class;
   }

   /**
    * memberId is marked required, but this class does not check it before the map is built.
    */
   public static class GetPayPwdStatusAO
   {

      /**
       * 会员Id必填
       */
      public String memberId;
   }
}
