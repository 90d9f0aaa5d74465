/*
 * Serializable base for network requests with two parameter hooks, system parameters as a map and
 * other parameters as a string, both returning null unless overridden.
 */
package com.ixdarel.mall.request;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求基类
 */
public abstract class NetAbstractRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
     * 系统级参数
     */
    public Map<String, String> getSysParams() {
        return null;
    }

    /**
     * 其他参数
     */
    public String getOtherParams() throws IOException {
        return null;
    }
}
