package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * Serializable bank entry. All fields are strings, so seqence order and status codes need parsing
 * before use.
 */
public class WalletBankVO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**主键id*/
	public String id;
	/**银行编码*/
	public String bankCode;
	/**银行名称*/
	public String bankName;
	/**序列(数值越大代表排位越靠前)*/
	public String seqence;
	/**1 正常 0 禁止 2 充值维护  */
	public String status;
	/**说明/备注,默认value*/
	public String remark;
	/**Epay快捷银行代码*/
	public String epayBankCode;
	/**中国银行代码*/
	public String chinabankCode;
	/**国华通快捷代码*/
	public String ghtQuickCode;
}
