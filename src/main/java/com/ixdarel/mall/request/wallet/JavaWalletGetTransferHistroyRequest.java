/*
 * Fetches a member's account-transfer history from /accountHist/getTransferAccount. It sends only
 * memberId and reads the reply as JavaWalletGetTransferHistroyResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetTransferHistroyRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetTransferHistroyResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Qualified with the outer class name but the same nested type. It stays null until assigned.
    */
   public JavaWalletGetTransferHistroyRequest.GetTransferHistroyAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/accountHist/getTransferAccount";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetTransferHistroyResponse> getResponseClass()
   {
      return JavaWalletGetTransferHistroyResponse.class;
   }

   /**
    * memberId is the only field, so one member id is all the request passes.
    */
   public static class GetTransferHistroyAO
   {
      /**
       * 会员ID
       */
      public String memberId;
   }

}
