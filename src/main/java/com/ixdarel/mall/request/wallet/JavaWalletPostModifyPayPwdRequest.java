/*
 * Changes a member's payment password through /account/updatePayPassword, the same path as
 * JavaWalletModifyPayPwdRequest. It sends the same four fields but reads the reply as
 * JavaWalletPostModifyPayPwdResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostModifyPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletPostModifyPayPwdRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletPostModifyPayPwdResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Set by the caller and never assigned here. getRequestParams converts it at call time.
    */
   public WalletModifyPayPwdAO dataMap;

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
   public Class<JavaWalletPostModifyPayPwdResponse> getResponseClass()
   {
      return JavaWalletPostModifyPayPwdResponse.class;
   }

   /**
    * Holds the current password, the new one and its repeat, plus memberId. All are Strings, and
    * none is compared or checked in this class.
    */
   public static class WalletModifyPayPwdAO
   {
      /**
       * 原密码，面密码MD5(封装)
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
       * 会员Id
       */
      public String memberId;
   }
}
