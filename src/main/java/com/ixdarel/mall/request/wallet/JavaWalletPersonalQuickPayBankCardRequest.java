/*
 * Fetches a member's authenticated bank cards from /bankCard/getAuthBankCardList. It sends
 * memberId and payType and reads the list as JavaWalletPersonalQuickPayBankCardResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPersonalQuickPayBankCardResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaWalletPersonalQuickPayBankCardRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletPersonalQuickPayBankCardResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Null until a caller assigns it. getRequestParams converts the payload as it stands when
    * called.
    */
   public PostPersonalQuickPayBankCardAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/bankCard/getAuthBankCardList";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletPersonalQuickPayBankCardResponse> getResponseClass()
   {
      return JavaWalletPersonalQuickPayBankCardResponse.class;
   }

   /**
    * Serializable with its own serialVersionUID. payType is a code as text, e.g. "1" for transfer
    * per its note, not a number.
    */
   public static class PostPersonalQuickPayBankCardAO implements Serializable
   {
      private static final long serialVersionUID = 1L;

      /** 
      *会员主键
      */
      public String memberId;

      /** 
      *支付类型（1转账、2商品支付、3后台导入支付、）
      */
      public String payType;
   }
}
