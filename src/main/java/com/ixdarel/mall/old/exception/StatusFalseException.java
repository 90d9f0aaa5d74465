/*
 * Checked exception with an optional message that signals a false status and carries no extra
 * fields.
 */
package com.ixdarel.mall.old.exception;

public class StatusFalseException extends Exception {

	private static final long serialVersionUID = 334508226141764399L;

	public StatusFalseException() {
		super();
	}

	public StatusFalseException(String s) {
		super(s);
	}
}
