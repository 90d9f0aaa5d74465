/*
 * Fetches the bank list from /bank/getBankList. The payload's memberId and terminalFrom become the
 * parameters, and the reply is read as JavaWalletGetBankListResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetBankRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetBankListResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Null until a caller assigns it. Its values are read only when getRequestParams runs.
    */
   public GetBankRequestAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/bank/getBankList";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetBankListResponse> getResponseClass()
   {
      return JavaWalletGetBankListResponse.class;
   }

   /**
    * terminalFrom carries its code as text, e.g. "4" for android per its note. memberId is
    * optional and may stay null.
    */
   public static class GetBankRequestAO
   {
      /**
       * memberId  非必填
       */
      public String memberId;

      /**
       * terminalFrom 1:手机；2：pc;3:ios,4:android 必填
       */
      public String terminalFrom;
   }

}
