/*
 * Builds the request that asks the freight-template service at a fixed path to total shipping
 * charges for a cart. It sends a delivery area name and, for each store, an id, a quantity and the
 * freight template ids involved. Callers fill a RequestVo and attach it with setRequestVo. The
 * RequestInterface methods then give the path, the parameter map and the response type
 * JavaCountAllTemplateTypeChargeResponse.
 */
package com.ixdarel.mall.request.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.ic.JavaCountAllTemplateTypeChargeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaCountAllTemplateTypeChargeRequest extends JavaAbstractRequest implements RequestInterface<JavaCountAllTemplateTypeChargeResponse> {

    /**
     * 请求参数封装
     * 计算购物车商品运费(汇总)
     */
    public static class RequestVo implements Serializable{
        private static final long serialVersionUID = 1L;

        private String areaName;
        /**
         * One entry per store; getRequestParams places this list in the map as-is under the key
         * storeInfos.
         */
        private List<StoreInfo> storeInfos;

        public String getAreaName ( ) {
            return areaName;
        }

        public void setAreaName ( String areaName ) {
            this.areaName = areaName;
        }

        public List<StoreInfo> getStoreInfos() {
            return storeInfos;
        }

        public void setStoreInfos(List<StoreInfo> storeInfos) {
            this.storeInfos = storeInfos;
        }

        public static  class StoreInfo implements Serializable{
            private static final long serialVersionUID = 1L;

            private String id;
            /**
             * Quantity is carried as a string, and nothing in this class checks that it is
             * numeric.
             */
            private String qty;
            private List<String> templateIds;

            public String getId ( ) {
                return id;
            }

            public void setId ( String id ) {
                this.id = id;
            }

            public String getQty ( ) {
                return qty;
            }

            public void setQty ( String qty ) {
                this.qty = qty;
            }

            public List<String > getTemplateIds ( ) {
                return templateIds;
            }

            public void setTemplateIds ( List<String > templateIds ) {
                this.templateIds = templateIds;
            }
        }
    }

    /**
     * fastjson uses the key dataMap for this field when it serializes the request.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;
    private static final long serialVersionUID = 1L;

    @Override
    public String getApiMethod ( ) {
        return "/product/template/freightTemplate/countAllTemplateTypeCharge";
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {

        // The map is filled in two steps: first the converted bean, then the storeInfos list.
        // Because put runs after putAll, the raw list object always replaces any storeInfos entry
        // the conversion produced. requestVo must be set before this call, since getStoreInfos is
        // called on it directly.
        Map<String, Object> mapsMap = new HashMap<>();
        mapsMap.putAll(Utils.convertObjToMap(requestVo));
        mapsMap.put("storeInfos", requestVo.getStoreInfos());
        return mapsMap;

    }

    @Override
    public Class<JavaCountAllTemplateTypeChargeResponse> getResponseClass ( ) {
        return JavaCountAllTemplateTypeChargeResponse.class;
    }



    public RequestVo getRequestVo ( ) {
        return requestVo;
    }

    public void setRequestVo ( RequestVo requestVo ) {
        this.requestVo = requestVo;
    }
}
