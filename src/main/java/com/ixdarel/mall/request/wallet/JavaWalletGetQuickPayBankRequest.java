/*
 * Fetches the banks offered for quick payment from /bank/getQuickBankList. It sends memberId and
 * quickType and reads the reply as JavaWalletGetQuickPayBankResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetQuickPayBankResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetQuickPayBankRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetQuickPayBankResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Stays null until a caller sets it. Its values are read at getRequestParams time.
    */
   public GetQuickPayBankAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/bank/getQuickBankList";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetQuickPayBankResponse> getResponseClass()
   {
      return JavaWalletGetQuickPayBankResponse.class;
   }

   /**
    * quickType is a numeric code held as text, e.g. "2" for recharge per its note. memberId is
    * optional and may be left null.
    */
   public static class GetQuickPayBankAO
   {
      /**
       * memberId非必填
       */
      public String memberId;

      /**
       * quickType必填    1:购买商品，2充值  3：批量支付 4：个人转账
       */
      public String quickType;
   }
}
