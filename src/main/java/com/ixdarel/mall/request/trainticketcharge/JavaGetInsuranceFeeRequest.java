/*
 * Describes the call to "/member/trainTicket/getInsuranceFee", which takes no caller-supplied
 * fields, and names JavaGetInsuranceFeeResponse as the type its reply is read into.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetInsuranceFeeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 
 * @Description   获取保险信息
 *
 */
public class JavaGetInsuranceFeeRequest extends JavaAbstractRequest implements RequestInterface<JavaGetInsuranceFeeResponse>{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Passed whole to Utils.convertObjToMap. The empty GetInsuranceVO adds no fields of its own.
     */
    public GetInsuranceVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/getInsuranceFee";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetInsuranceFeeResponse> getResponseClass() {
        return JavaGetInsuranceFeeResponse.class;
    }
    
    /**
     * Has no fields yet. Any field added here becomes a request parameter through
     * getRequestParams.
     */
    public static class GetInsuranceVO{
        
    }
}
