/*
 * Reply whose dataMap wraps a single ProfitAccountVO. A missing dataMap or profitAccountVO leaves
 * that field null, so readers check both levels.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.domain.ProfitAccountVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

public class JavaGetProfitAccountResponse extends JavaAbstractResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public GetProfitAccountResult dataMap;

    public static class GetProfitAccountResult {
        public ProfitAccountVO profitAccountVO;

    }
}
