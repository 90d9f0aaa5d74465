/*
 * Fetches a member's bank-transfer history from /accountHist/getTransferBank. It sends only
 * memberId and reads the reply as JavaWalletGetTransferBankHistroyResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferBankHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetTransferBankHistroyRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetTransferBankHistroyResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Qualified with the outer class name but the same nested type. Null until the caller sets it.
    */
   public JavaWalletGetTransferBankHistroyRequest.GetTransferBankHistroyAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/accountHist/getTransferBank";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetTransferBankHistroyResponse> getResponseClass()
   {
      return JavaWalletGetTransferBankHistroyResponse.class;
   }

   /**
    * memberId is the only field and so the only parameter the converted map can hold.
    */
   public static class GetTransferBankHistroyAO
   {
      /**
       * 会员ID
       */
      public String memberId;
   }

}
