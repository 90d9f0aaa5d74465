/*
 * Describes the paged call that lists the member's saved plates from /member/traffic/getTraffics.
 * The caller puts the page size and page number into a RequestVo. getRequestParams converts that
 * RequestVo into the parameter map, and the reply is bound to JavaMyCarsListResponse.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.weizhang.JavaMyCarsListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 *我的车牌列表Request
 */
public class JavaApiMyCarsListRequest extends JavaAbstractRequest implements RequestInterface<JavaMyCarsListResponse>{
    private static final long serialVersionUID = 1L;

    /**
     * Under fastjson this field appears as dataMap, so the paging values are nested in that
     * object.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaMyCarsListResponse> getResponseClass() {
        return JavaMyCarsListResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    /**
     * Both paging values are strings, so this class neither parses nor range-checks them. Nothing
     * here stops a zero, negative or non-numeric page from being sent.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         *每页条数
         */
        private String pageSize;
        /**
         *当前第几页
         */
        private String curPage;

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getCurPage() {
            return curPage;
        }

        public void setCurPage(String curPage) {
            this.curPage = curPage;
        }
    }

    @Override
    public String getApiMethod() {
        return "/member/traffic/getTraffics";
    }


}
