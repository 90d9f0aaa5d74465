/*
 * Builds the request that looks up the holder name for an oil card by card id. It is sent to a
 * fixed member/oil path and the reply is read as JavaGetSinopecHolderNameResponse. The card id
 * sits in RequestVo, which is attached with setRequestVo and converted into the parameter map.
 */
package com.ixdarel.mall.request.oilrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.oilrecharge.JavaGetSinopecHolderNameResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetSinopecHolderNameRequest extends JavaAbstractRequest implements RequestInterface<JavaGetSinopecHolderNameResponse>  {

    /**
     * 请求参数封装
     * 加油充值
     */
    public static class RequestVo implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * The card id is passed as a string with no format check here, so a number with leading
         * zeros keeps them.
         */
        private String cardId;

        public String getCardId ( ) {
            return cardId;
        }

        public void setCardId ( String cardId ) {
            this.cardId = cardId;
        }
    }


    /**
     * fastjson uses the key dataMap for this field. It stays null until setRequestVo is called,
     * and if it is still null, null is what getRequestParams converts.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;
    private static final long serialVersionUID = 1L;

    @Override
    public String getApiMethod ( ) {
        return "/member/oil/getSinopecHolderName";
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {
        // Only the card-id bean is converted; the outer request object is not passed to the
        // conversion.
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaGetSinopecHolderNameResponse> getResponseClass ( ) {
        return JavaGetSinopecHolderNameResponse.class;
    }

    public RequestVo getRequestVo ( ) {
        return requestVo;
    }

    public void setRequestVo ( RequestVo requestVo ) {
        this.requestVo = requestVo;
    }
}
