/*
 * Describes the call to "/member/trainTicket/getHotStation", which takes no caller-supplied
 * fields, and names JavaGetHotStationResponse as the type its reply is read into.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetHotStationResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 
 * @Description  获取热门城市
 *
 */
public class JavaGetHotStationRequest extends JavaAbstractRequest implements RequestInterface<JavaGetHotStationResponse>{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Passed whole to Utils.convertObjToMap. The empty GetHotStationVO adds no fields of its own.
     */
    public GetHotStationVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/getHotStation";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetHotStationResponse> getResponseClass() {
        return JavaGetHotStationResponse.class;
    }
    
    /**
     * Has no fields yet. Any field added here becomes a request parameter through
     * getRequestParams.
     */
    public static class GetHotStationVO{
        
    }


}
