/*
 * Builds a batch fee query for the support service from three inputs: a province id, a flag
 * string, and a list of pairs of SKU item id and quantity. This class holds its parameters
 * directly and does not wrap them in a separate value object. getRequestParams converts the
 * request object itself, and the reply is read as JavaQueryFeeResponse.
 */
package com.ixdarel.mall.request.items;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.items.JavaQueryFeeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.List;
import java.util.Map;

/**
 * java 商品的另一个接口类
 */
public class JavaApiQueryFeeRequest extends JavaAbstractRequest implements RequestInterface<JavaQueryFeeResponse> {
    private static final long serialVersionUID = 1L;

    private String provinceId;
    /**
     * Kept as a free-form string; no allowed values are defined or checked here.
     */
    private String isNewLocation;
    private List< FeeVo > qFeeList;

    @Override
    public Map< String, Object > getRequestParams ( ) {
        // Converts this request itself rather than a nested bean, so any field added to this class
        // is also handed to the conversion.
        return Utils.convertObjToMap(this);
    }
    @Override
    public Class< JavaQueryFeeResponse> getResponseClass ( ) {
        return JavaQueryFeeResponse.class;
    }


    public String getProvinceId ( ) {
        return provinceId;
    }

    public void setProvinceId ( String provinceId ) {
        this.provinceId = provinceId;
    }

    public String getIsNewLocation ( ) {
        return isNewLocation;
    }

    public void setIsNewLocation ( String isNewLocation ) {
        this.isNewLocation = isNewLocation;
    }

    /**
     * Under the JavaBeans naming rule, getqFeeList maps to the property qFeeList, whereas
     * getQFeeList would map to QFeeList. Keep the lowercase q if property names must match the
     * field.
     */
    public List< FeeVo > getqFeeList ( ) {
        return qFeeList;
    }

    public void setqFeeList ( List< JavaApiQueryFeeRequest.FeeVo> qFeeList ) {
        this.qFeeList = qFeeList;
    }

    @Override
    public String getApiMethod ( ) {
        return "/support-web/webservices/fee/batchQueryFee";
    }

    /* --- 静态类 --- */
    public static class FeeVo {
        /**
         * Each FeeVo is one SKU and the quantity asked for it, and both values are strings.
         */
        private String skuItemId;
        private String quantity;

        public String getSkuItemId ( ) {
            return skuItemId;
        }

        public void setSkuItemId ( String skuItemId ) {
            this.skuItemId = skuItemId;
        }

        public String getQuantity ( ) {
            return quantity;
        }

        public void setQuantity ( String quantity ) {
            this.quantity = quantity;
        }
    }
}
