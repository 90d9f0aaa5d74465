/*
 * Response for deleting a transfer history entry; the nested holder declares no fields, so dataMap
 * carries nothing beyond being present or null.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * @ClassName: JavaWalletDeleteTransferHistroyResponse 删除转账历史记录信息
 * @Description: 用于返回我的钱包【删除转账历史记录信息】响应参数
 */
public class JavaWalletDeleteTransferHistroyResponse extends JavaAbstractResponse {

	public static final long serialVersionUID = 1L;
	public DeleteTransferHistroyAO dataMap;

	public static class DeleteTransferHistroyAO implements Serializable {

		private static final long serialVersionUID = 1L;
	}

}
