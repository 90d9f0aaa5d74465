/*
 * Looks up details for a card number through /unionPayCardType/getCardInfo. It sends a member id
 * and the card number and reads the answer as JavaWalletGetBankCardTypeResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankCardTypeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetBankCardTypeRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetBankCardTypeResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Never assigned here. The caller sets it before getRequestParams converts it.
    */
   public GetBankCardTypeAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/unionPayCardType/getCardInfo";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetBankCardTypeResponse> getResponseClass()
   {
      return JavaWalletGetBankCardTypeResponse.class;
   }

   /**
    * The card number is held as a String, so leading zeros and long digit runs pass through
    * unchanged.
    */
   public static class GetBankCardTypeAO
   {
      /**
       * 会员主键
       */
      public String memberId;

      /**
       * 银行卡号
       */
      public String bankCardNo;
   }
}
