/*
 * Checked exception for a request that produced no usable response. The no-argument constructor
 * uses the message "No connection".
 */
package com.obtalia.reloaded.networking.exceptions;

public class ConnectivityException extends Exception {

	private static final String NO_CONNECTION = "No connection";
	private static final long serialVersionUID = 1L;

	public ConnectivityException(String detailMessage) {
		super(detailMessage);
	}

	public ConnectivityException() {
		this(NO_CONNECTION);
	}

}
