/*
 * Subclass of ConnectivityException that HttpServerProxy throws when the download reports result
 * code -2. Catching ConnectivityException therefore also catches it.
 */
package com.obtalia.reloaded.networking.exceptions;

public class TerminatedException extends ConnectivityException {

	private static final String TERMINATED = "Request canceled";
	private static final long serialVersionUID = -2727546195752424301L;
	
	public TerminatedException(String detailMessage) {
		super(detailMessage);
	}

	public TerminatedException() {
		super(TERMINATED);
	}
	

}
