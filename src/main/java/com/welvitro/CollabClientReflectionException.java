package com.welvitro;

/**
 * Thrown when a call by reflection fails in a way that the caller did not expect.
 */
public class CollabClientReflectionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public CollabClientReflectionException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
