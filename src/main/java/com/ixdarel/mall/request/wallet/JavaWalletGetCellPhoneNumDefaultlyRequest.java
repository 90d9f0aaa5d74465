/*
 * Fetches the mobile number stored for a member from /account/getMobileByAccoungId. It sends only
 * memberId and reads the reply as JavaWalletGetCellPhoneNumDefaultlyResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetCellPhoneNumDefaultlyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletGetCellPhoneNumDefaultlyRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetCellPhoneNumDefaultlyResponse>
{
   private static final long serialVersionUID = 1L;

   /**
    * Null until the caller assigns it. The single memberId inside is the whole parameter set.
    */
   public GetCellPhoneNumDefaultlyVO dataMap;

   @Override
   public String getApiMethod()
   {
      return "/account/getMobileByAccoungId";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      return Utils.convertObjToMap(dataMap);
   }

   @Override
   public Class<JavaWalletGetCellPhoneNumDefaultlyResponse> getResponseClass()
   {
      return JavaWalletGetCellPhoneNumDefaultlyResponse.class;
   }

   /**
    * memberId is the only field, so it is the only value the converted map can carry.
    */
   public static class GetCellPhoneNumDefaultlyVO
   {
      /** 
       * 会员ID
       */
      public String memberId;
   }
}
