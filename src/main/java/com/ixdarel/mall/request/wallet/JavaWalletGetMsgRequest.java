/*
 * Requests a validation code sent by SMS through /business/sms/sendValedateCode, passing the
 * mobile number and a code type. The reply is read as JavaWalletGetMsgResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetMsgResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetMsgRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetMsgResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Unset here. The caller assigns it before getRequestParams converts it.
    */
   public GetMsgVO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/business/sms/sendValedateCode";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetMsgResponse> getResponseClass()
   {
      return JavaWalletGetMsgResponse.class;
   }

   /**
    * The note fixes validateCodeType at "3". No default is set in the code, so the caller must
    * supply it.
    */
   public static class GetMsgVO
   {
      /**
       * 手机号码
       */
      public String mobile;

      /**
       * 固定传3
       */
      public String validateCodeType;
   }
}
