package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * Serializable bank entry for quick pay. Every field is a string, so seqence and status need
 * parsing before numeric use.
 */
public class QuickPayBankVO implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/** 主键id */
	public String id;
	/** 银行编码 */
	public String bankCode;
	/** 银行名称 */
	public String bankName;
	/** 序列,数值越大代表排位越靠前 */
	public String seqence;
	/** 状态 1 正常 0 禁止 2 充值维护 ,默认 1 */
	public String status;
	/** 说明/备注,默认value */
	public String remark;
	/** Epay快捷银行代码 */
	public String epayBankCode;
	/** 中国银行代码 */
	public String chinabankCode;
	/** 国华通快捷代码 */
	public String ghtQuickCode;
}
