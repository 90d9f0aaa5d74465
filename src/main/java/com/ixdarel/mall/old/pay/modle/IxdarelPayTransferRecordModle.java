/*
 * Serializable bean for one transfer record, holding payee, order and contact details as plain
 * strings. No getter or setter parses or validates anything, so each value keeps the format the
 * caller stored and stays null until set.
 */
package com.ixdarel.mall.old.pay.modle;

import java.io.Serializable;

/**
 * The fixed serialVersionUID lets previously serialized records still deserialize after compatible
 * changes to the class; changing the value breaks that.
 */
public class IxdarelPayTransferRecordModle implements Serializable{

    /**                                         
     * 转账人员信息记录
     */
    private static final long serialVersionUID = -8853441897974381461L;

    private String payeeName;

    private String orderID;

    private String payeeBankAccount;

    private String transferType;

    private String payeeAccountName;

    private String noticeMobile;
    
    private String payeeAccountId;
    
    /**
     * Only the URL string is held; nothing here loads it.
     */
    private String imageUrl;
    
    /**
     * Stored exactly as given; no date type or format is enforced.
     */
    private String creatDate;
    
    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayeeBankAccount() {
        return payeeBankAccount;
    }

    public void setPayeeBankAccount(String payeeBankAccount) {
        this.payeeBankAccount = payeeBankAccount;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getPayeeAccountName() {
        return payeeAccountName;
    }

    public void setPayeeAccountName(String payeeAccountName) {
        this.payeeAccountName = payeeAccountName;
    }

    public String getNoticeMobile() {
        return noticeMobile;
    }

    public void setNoticeMobile(String noticeMobile) {
        this.noticeMobile = noticeMobile;
    }

	public String getPayeeAccountId() {
		return payeeAccountId;
	}

	public void setPayeeAccountId(String payeeAccountId) {
		this.payeeAccountId = payeeAccountId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

}
