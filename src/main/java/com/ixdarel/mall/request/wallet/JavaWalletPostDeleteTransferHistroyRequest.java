/*
 * Deletes one transfer-history entry through /accountHist/delete. It sends the member id and the
 * entry id and reads the reply as JavaWalletDeleteTransferHistroyResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletDeleteTransferHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletPostDeleteTransferHistroyRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletDeleteTransferHistroyResponse>
{

   private static final long serialVersionUID = 1L;
   /**
    * Left unset by this class. The caller supplies both ids before the parameters are built.
    */
   public PostDeleteTransferHistroyVO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/accountHist/delete";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletDeleteTransferHistroyResponse> getResponseClass()
   {
      return JavaWalletDeleteTransferHistroyResponse.class;
   }

   /**
    * The entry is named by id together with memberId. Both are Strings, and neither is checked for
    * null here.
    */
   public static class PostDeleteTransferHistroyVO
   {
      /**
       * 会员ID
       */
      public String memberId;

      /**
       * id
       */
      public String id;
   }

}
