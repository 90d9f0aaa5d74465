/*
 * Serializable base for request objects that stamps a request time when the object is built and
 * offers parameter hooks whose defaults return null.
 */
package com.ixdarel.mall.request;

import com.plugin.frameworklib.time.DateTimeUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类
 */
public abstract class JavaAbstractRequest implements Serializable {
    private static final long serialVersionUID = 1L;

	/** 请求时间 */
    protected String reqTime = DateTimeUtils.formatDateTime(new Date(), "yyyyMMddHHmmss");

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

    public String getJsonParams() {
        return null;
    }

    /**
     * 转化为map
     */
    public Map<String, String> toMap() {
        // reqTime is fixed when the object is created, as 14 digits for year, month, day, hour,
        // minute and second, so a request sent later still carries its creation time; the base map
        // holds only that key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("reqTime", reqTime);
        return map;
    }
}
