/*
 * Builds the request that asks the service at a fixed path which freight type a given freight
 * template applies to a given delivery area. Callers put the template id and the area in RequestVo
 * and attach it with setRequestVo. getRequestParams converts that bean into the parameter map, and
 * the reply is read as JavaGetFreightTypeByTemplateIdAndAreaResponse.
 */
package com.ixdarel.mall.request.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.ic.JavaGetFreightTypeByTemplateIdAndAreaResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetFreightTypeByTemplateIdAndAreaRequest extends JavaAbstractRequest implements RequestInterface<JavaGetFreightTypeByTemplateIdAndAreaResponse>  {

    /**
     * 请求参数封装
     * 通过运费模板Id和地址返回模板类型（满Y件每增加X件免X运费/符合包邮条件包邮/满Y元每增加X元免X运费/重量步进）
     */
    public static class RequestVo implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * Both fields are plain strings, and nothing here validates them. A field left unset stays
         * null in the bean that is handed to the conversion.
         */
        private String area;
        private String templateId;

        public String getArea ( ) {
            return area;
        }

        public void setArea ( String area ) {
            this.area = area;
        }

        public String getTemplateId ( ) {
            return templateId;
        }

        public void setTemplateId ( String templateId ) {
            this.templateId = templateId;
        }
    }


    /**
     * fastjson writes this field under the key dataMap when it serializes the request. It must be
     * set before getRequestParams runs.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;
    private static final long serialVersionUID = 1L;

    @Override
    public String getApiMethod ( ) {
        return "/product/template/freightTemplate/getFreightTypeByTemplateIdAndArea";
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {
        // Only RequestVo's values are passed to the conversion; the outer request object is not.
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaGetFreightTypeByTemplateIdAndAreaResponse> getResponseClass ( ) {
        return JavaGetFreightTypeByTemplateIdAndAreaResponse.class;
    }

    public RequestVo getRequestVo ( ) {
        return requestVo;
    }

    public void setRequestVo ( RequestVo requestVo ) {
        this.requestVo = requestVo;
    }
}
