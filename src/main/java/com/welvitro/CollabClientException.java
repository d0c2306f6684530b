/*
 * A checked exception carrying a message and, when one is given, the failure that caused it.
 */
package com.welvitro;

/**
 * The library's base exception.
 */
public class CollabClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CollabClientException( String message )
	{
		super( message );
	}

	public CollabClientException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
