/*
 * Wraps the insurance-fee reply, where dataMap carries a single insuranceFee value kept as a
 * String, so callers must parse it before doing arithmetic.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaGetInsuranceFeeResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public InsuranceFeeVO dataMap;

    public class InsuranceFeeVO {
        private static final long serialVersionUID = 1L;
        public String insuranceFee;
    }
}
