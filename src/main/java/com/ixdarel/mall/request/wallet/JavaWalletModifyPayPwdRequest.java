/*
 * Changes a member's payment password through /account/updatePayPassword. It sends the current
 * password, the new one and its repeat, and reads the reply as JavaWalletModifyPayPwdResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletModifyPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletModifyPayPwdRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletModifyPayPwdResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Set by the caller. The class never assigns it, and getRequestParams converts it at call time.
    */
   public GetBankRequestAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/account/updatePayPassword";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletModifyPayPwdResponse> getResponseClass()
   {
      return JavaWalletModifyPayPwdResponse.class;
   }

   /**
    * Shares its simple name with the nested type in JavaWalletGetBankRequest but is a separate
    * class. Imports must use the outer name to pick the right one.
    */
   public static class GetBankRequestAO
   {

      /**
       * 原密码，明密码MD5(封装)
       */
      public String currenPayPsw;

      /**
       * 新密码，面密码MD5(封装)
       */
      public String newPayPsw;

      /**
       * 新密码，面密码MD5(封装)
       */
      public String newPayFPsw;

      /**
       * memberId 非必填
       */
      public String memberId;
   }
}
