/*
 * Paged reply where dataMap lists one page of AgentDealerDriverVO entries, plus a member ID and
 * totalPage. A caller can compare its page index against totalPage to tell whether more pages
 * remain.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.domain.AgentDealerDriverVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class JavaGetETMListResponse extends JavaAbstractResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public GetETMListResult dataMap;

    public static class GetETMListResult  {
        public ArrayList<AgentDealerDriverVO> agentDealerDriverList;
        public String memberId;  // 	活跃网点业管员ID
        public int totalPage;    // 	总页数
    }
}
