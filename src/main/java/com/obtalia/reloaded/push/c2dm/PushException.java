/*
 * Checked exception used for every push registration and storage failure.
 */
package com.obtalia.reloaded.push.c2dm;

public class PushException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PushException(String message)
	{
		super(message);
	}
	
	public PushException()
	{
		super();
	}
}
