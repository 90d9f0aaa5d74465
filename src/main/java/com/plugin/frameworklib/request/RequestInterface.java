package com.plugin.frameworklib.request;

import com.plugin.frameworklib.response.AbstactResponse;

import java.io.IOException;
import java.util.Map;

/**
 * T binds each request to the response type that getResponseClass returns, which must extend
 * AbstactResponse.
 */
public interface RequestInterface<T extends AbstactResponse> {

    /*
     * 网关接口名称。
     * @return API名称
     */
    public String getApiMethod();

    /**
     * 添加请求参数
     */
    public Map<String, Object> getRequestParams();

    /**
     * 获取系统参数
     * @return map
     */
    public Map<String, String> getSysParams();

    /**
     * 获取响应类
     */
    public Class<T> getResponseClass();

    /**
     * 自定义参数转换为JSON
     * @return String:object.toString()
     */
    public String getJsonParams();

    /**
     * OTHER参数转换为String
     * @return String:object.toString()
     * @throws IOException
     */
    public String getOtherParams() throws IOException;

}
