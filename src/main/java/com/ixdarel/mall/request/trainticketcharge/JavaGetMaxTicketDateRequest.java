/*
 * Describes the call to "/member/trainTicket/maxSearchDate", which takes no caller-supplied
 * fields, and names JavaGetMaxTicketDateResponse as the type its reply is read into.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetMaxTicketDateResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 
 * @Description   获取最大票期
 *
 */
public class JavaGetMaxTicketDateRequest extends JavaAbstractRequest implements RequestInterface<JavaGetMaxTicketDateResponse>{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Passed whole to Utils.convertObjToMap. The empty GetMaxTicketDateVO adds no fields of its
     * own.
     */
    public GetMaxTicketDateVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/maxSearchDate";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetMaxTicketDateResponse> getResponseClass() {
        return JavaGetMaxTicketDateResponse.class;
    }
    
    /**
     * Has no fields yet. Any field added here becomes a request parameter through
     * getRequestParams.
     */
    public static class GetMaxTicketDateVO{
        
    }

}
