/*
 * Asks /account/sendMessage to send a message for a member. The payload's memberId and mobile
 * become the request parameters, and the reply is read as JavaWalletGaohuiTongSendMsgResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGaohuiTongSendMsgResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGaoHuiTongSendMsgRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGaohuiTongSendMsgResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * Stays null until the caller assigns it. getRequestParams converts it as it stands at call
    * time.
    */
   public GetGaoHuiTongSendMsgAO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/account/sendMessage";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGaohuiTongSendMsgResponse> getResponseClass()
   {
      return JavaWalletGaohuiTongSendMsgResponse.class;
   }

   /**
    * Both fields are marked required in their notes, but nothing in this class checks them before
    * the map is built.
    */
   public static class GetGaoHuiTongSendMsgAO
   {
      /**
       * 会员memberId 必填
       */
      public String memberId;

      /**
       * 会员手机号 必填
       */
      public String mobile;

   }
}
