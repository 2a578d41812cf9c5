/*
 * Checked exception for a response that arrived but could not be parsed or handled. It carries
 * either a message or the cause.
 */
package com.obtalia.reloaded.networking.exceptions;

public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String detailMessage) {
		super(detailMessage);
	}

	public DataException(Throwable throwable) {
		super(throwable);
	}

}
