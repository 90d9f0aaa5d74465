/*
 * Asks /account/isAuthName whether a member's real name is verified. It sends only memberId and
 * reads the answer as JavaWalletGetNameAuthStatusResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetNameAuthStatusResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetNameAuthRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetNameAuthStatusResponse>
{
   private static final long serialVersionUID = 1L;
   /**
    * Left null by this class. The caller fills it before the parameters are requested.
    */
   public GetWalletNameAuthAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/account/isAuthName";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetNameAuthStatusResponse> getResponseClass()
   {
      return JavaWalletGetNameAuthStatusResponse.class;
   }

   /**
    * memberId is the only field and so the only value the request can carry.
    */
   public static class GetWalletNameAuthAO
   {

      /**
       * 会员Id
       */
      public String memberId;

   }
}
