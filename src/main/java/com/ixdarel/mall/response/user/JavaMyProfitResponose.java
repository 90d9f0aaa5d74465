/*
 * Paged profit-share reply. dataMap holds one page of ProfitShareDetailVO entries and totalPage,
 * which, being a primitive int, stays 0 when the server omits it.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.domain.ProfitShareDetailVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class JavaMyProfitResponose extends JavaAbstractResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public MyProfitResult dataMap;

    public static class MyProfitResult {
        public ArrayList<ProfitShareDetailVO> profitList;
        public int totalPage;
    }
}
