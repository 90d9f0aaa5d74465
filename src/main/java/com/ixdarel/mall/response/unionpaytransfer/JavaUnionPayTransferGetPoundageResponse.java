/*
 * Carries the result of a fee lookup for a UnionPay transfer. The dataMap object exposes the fee
 * through feeAmount, held as a string.
 */
package com.ixdarel.mall.response.unionpaytransfer;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 银联转账查询手续费返回结果
 */
public class JavaUnionPayTransferGetPoundageResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    private GetPoundageResponseResult dataMap;

    /**
     * Null when the reply has no dataMap, so callers check it before reading the fee.
     */
    public GetPoundageResponseResult getDataMap() {
        return dataMap;
    }

    public void setDataMap(GetPoundageResponseResult dataMap) {
        this.dataMap = dataMap;
    }

    public class GetPoundageResponseResult {
        /**
         * Text, not a number, so a caller parses it before adding it to a transfer amount.
         */
        private String feeAmount;          //	手续费


        public String getFeeAmount() {
            return feeAmount;
        }

        public void setFeeAmount(String feeAmount) {
            this.feeAmount = feeAmount;
        }

    }
}
