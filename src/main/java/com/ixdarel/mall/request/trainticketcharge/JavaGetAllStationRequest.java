/*
 * Describes the call to "/member/trainTicket/getAllHotStation" and names JavaGetAllStationResponse
 * as the type its reply is read into.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetAllStationResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 
 * @Description  获取全部城市
 *
 */
public class JavaGetAllStationRequest extends JavaAbstractRequest implements RequestInterface<JavaGetAllStationResponse>{
    private static final long serialVersionUID = 1L;
    
    /**
     * Public and set directly by callers. GetStationVO declares no fields, so it contributes no
     * parameters of its own.
     */
    public GetStationVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/getAllHotStation";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetAllStationResponse> getResponseClass() {
        return JavaGetAllStationResponse.class;
    }
    
    /**
     * Has no fields yet. Any field added here becomes a request parameter through
     * getRequestParams.
     */
    public static class GetStationVO{
    }
}
