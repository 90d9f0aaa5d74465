/*
 * Builds the wallet payment call to /wallet/pay/pay, whose response type comes from the
 * waterelectricitygas package rather than the wallet one. The constructor creates the payload,
 * callers fill it through setters, and getRequestParams merges three sources in order: the
 * converted payload, then the orderId array, then the inherited toMap() entries. Later puts
 * replace earlier ones, so toMap() keys win over payload keys of the same name.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostGaoHuiTongQuickPayResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaWalletPostGaoHuiTongQuickPayRequest extends JavaAbstractRequest implements RequestInterface<JavaPostGaoHuiTongQuickPayResponse>
{

   private static final long serialVersionUID = 1L;

   /**
    * The constructor sets this to a fresh payload, so setters can be called right after
    * construction. Reassigning it replaces every field at once.
    */
   public JavaWalletPostGaoHuiTongQuickPayRequest.PostGaoHuiTongQuickPayAO dataMap;

   public JavaWalletPostGaoHuiTongQuickPayRequest()
   {
      this.dataMap = new PostGaoHuiTongQuickPayAO();
   }

   @Override
   public String getApiMethod()
   {
      return "/wallet/pay/pay";
   }

   @Override
   public Map<String, Object> getRequestParams()
   {
      // Starts from the converted payload. The returned map must accept put and putAll, or the
      // next two steps throw UnsupportedOperationException.
      Map<String, Object> params = Utils.convertObjToMap(dataMap);
      // Stores the String[] itself under orderId, replacing any entry the conversion made for that
      // key. If no orderIds were set, the value is null.
      params.put("orderId", dataMap.getOrderId());
      // Runs last, so any key that toMap() also returns, including orderId, overwrites the
      // payload's value.
      params.putAll(toMap());
      return params;
   }

   @Override
   public Class<JavaPostGaoHuiTongQuickPayResponse> getResponseClass()
   {
      return JavaPostGaoHuiTongQuickPayResponse.class;
   }

   /**
    * Fields are private and reached only through plain getters and setters. The setters store
    * values as given, with no checks, so tradeAmount keeps whatever formatting the caller used.
    */
   public static class PostGaoHuiTongQuickPayAO implements Serializable
   {
      private static final long serialVersionUID = 1L;

      /**
      *会员主键，必填字段
      */
      private String memberId;

      /**
      * 支付方式：后期走钱包支付的固定写5，B2B走钱包支付的固定写8。ECshop固定写6，支付宝固定写7，微信固定写4，浦发固定写1
      */
      private String cashType;

      /**
      *商品备注 不必填
      */
      private String goodsRemark;

      /**
      *交易金额 【必填】
      */
      private String tradeAmount;

      /**
      *订单id 【必填】
      */
      private String[] orderId;

      /**
       * Has no note. Like the other fields it starts null and changes only through setOrderFrom.
       */
      private String orderFrom;

      /**
      *批量支付流水号  【必填】
      */
      private String batchId;

      /**
      *支付密码 【必填】
      */
      private String payPassword;

      /**
      *用户所选的卡的主键
      */
      private String bankCardId;

      /**
      *验证码
      */
      private String yzmcode;

      /**
      *请求报文Id, 用于业务幂等验证
      */
      private String reqMsgId;

      public String getMemberId()
      {
         return memberId;
      }

      public void setMemberId(String memberId)
      {
         this.memberId = memberId;
      }

      public String getCashType()
      {
         return cashType;
      }

      public void setCashType(String cashType)
      {

         this.cashType = cashType;
      }

      public String getGoodsRemark()
      {
         return goodsRemark;
      }

      public void setGoodsRemark(String goodsRemark)
      {
         this.goodsRemark = goodsRemark;
      }

      public String getTradeAmount()
      {
         return tradeAmount;
      }

      public void setTradeAmount(String tradeAmount)
      {
         this.tradeAmount = tradeAmount;
      }

      /**
       * Returns the stored array itself, so a caller's later edits to it also show in the map that
       * getRequestParams builds.
       */
      public String[] getOrderId()
      {

         return orderId;
      }

      public void setOrderId(String[] orderId)
      {
         this.orderId = orderId;
      }

      public String getBatchId()
      {
         return batchId;
      }

      public void setBatchId(String batchId)
      {
         this.batchId = batchId;
      }

      public String getPayPassword()
      {
         return payPassword;
      }

      public void setPayPassword(String payPassword)
      {
         this.payPassword = payPassword;
      }

      public String getBankCardId()
      {
         return bankCardId;
      }

      public void setBankCardId(String bankCardId)
      {
         this.bankCardId = bankCardId;
      }

      public String getYzmcode()
      {
         return yzmcode;
      }

      public void setYzmcode(String yzmcode)
      {
         this.yzmcode = yzmcode;
      }

      public String getReqMsgId()
      {
         return reqMsgId;
      }

      public void setReqMsgId(String reqMsgId)
      {
         this.reqMsgId = reqMsgId;
      }

      public String getOrderFrom()
      {
         return orderFrom;
      }

      public void setOrderFrom(String orderFrom)
      {
         this.orderFrom = orderFrom;
      }

   }
}
