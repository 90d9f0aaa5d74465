/*
 * Immutable event that carries a failed request's data, error code and user-facing message; all
 * three fields are final and set once.
 */
package com.ixdarel.mall.event;

/**
 * 网络请求出错时经EventBus发出的提示事件：MainAct收到后把message显示给用户
 */
public class ErrorMessageDataEvent {
	/** 出错请求附带的数据，可为null */
	public final Object data;
	/** 错误码，可为空串 */
	public final String code;
	/** 显示给用户的错误信息 */
	public final String message;

	public ErrorMessageDataEvent(Object data, String code, String message) {
		this.data = data;
		this.code = code;
		this.message = message;
	}
}
