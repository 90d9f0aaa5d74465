/*
 * Fetches a member's recharge history from /accountHist/getRecharge. It sends only memberId and
 * reads the reply as JavaWalletGetRechargeHistroyResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetRechargeHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetRechargeHistroyRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetRechargeHistroyResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Declared through the outer class name, which names the same nested type. The caller assigns
    * it before the parameters are built.
    */
   public JavaWalletGetRechargeHistroyRequest.GetRechargeHistroyAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/accountHist/getRecharge";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetRechargeHistroyResponse> getResponseClass()
   {
      return JavaWalletGetRechargeHistroyResponse.class;
   }

   /**
    * memberId is the only field, so the query can narrow only by member.
    */
   public static class GetRechargeHistroyAO
   {
      /**
       * 会员ID
       */
      public String memberId;
   }

}
