/*
 * Logs a user into the wallet through /webservices/api/user/login. It sends the member id, account
 * name, login type, mobile and IP address, and reads the reply as JavaWalletPostLoginResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostLoginResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletPostLoginRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletPostLoginResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Null until the caller assigns it. The login fields are read only when getRequestParams
    * converts it.
    */
   public GetWalletLoginAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/webservices/api/user/login";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletPostLoginResponse> getResponseClass()
   {
      return JavaWalletPostLoginResponse.class;
   }

   /**
    * longinType is a code as text, e.g. "3" for a WeChat login per its note. accountName carries a
    * different identifier depending on that type.
    */
   public static class GetWalletLoginAO
   {
      /**
       * 用户主键
       */
      public String memberId;

      /**
       * ecshop登录账号|微信unionid|my bank|openid|手机服务密码
       */
      public String accountName;

      /**
       * 1:商城会员登录,5:ecshop登录；3：微信登录；9:my bank登陆  ；需要产生钱包密码
       */
      public String longinType;

      /**
       * 手机号码
       */
      public String mobile;

      /**
       * 访问IP
       */
      public String ipAddr;
   }
}
