/*
 * Carries UnionPay transfer history. dataMap holds a member ID and a list of BankCardRecordVO
 * entries, each read through getters and setters. Callers go through
 * getDataMap().getBankCardList(), and either step can return null when the server leaves out the
 * object or the list.
 */
package com.ixdarel.mall.response.unionpaytransfer;

import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * 银联转账历史记录 返回结果
 */
public class JavaUnionPayTransferHistroyResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    private UnionPayTransferHistroyResult dataMap;

    public UnionPayTransferHistroyResult getDataMap() {
        return dataMap;
    }

    public void setDataMap(UnionPayTransferHistroyResult dataMap) {
        this.dataMap = dataMap;
    }
    //银联转账历史记录结果
    public class UnionPayTransferHistroyResult {
        /**
         * Stays null when the list is absent from the reply, since no empty default list is
         * created.
         */
        private List<BankCardRecordVO> bankCardList;
        private String memberId;           //  会员ID
        public String getMemberId() {
            return memberId;
        }
        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
        public List<BankCardRecordVO> getBankCardList() {
            return bankCardList;
        }
        public void setBankCardList(List<BankCardRecordVO> bankCardList) {
            this.bankCardList = bankCardList;
        }
    }
}
