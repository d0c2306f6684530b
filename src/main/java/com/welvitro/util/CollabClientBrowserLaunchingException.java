/*
 * Exception for a failed browser launch; the package-private cause-only constructor adds the fixed
 * message "Could not launch browser".
 */
package com.welvitro.util;

import com.welvitro.CollabClientException;

public class CollabClientBrowserLaunchingException extends CollabClientException
{

	/**
	 * Fixed serialization version shared with instances serialized earlier.
	 */
	private static final long serialVersionUID = 4570630105100289847L;
	
	public CollabClientBrowserLaunchingException (String errorMessage)
	{
		super(errorMessage);
	}
	
	
	public CollabClientBrowserLaunchingException (String errorMessage, Throwable th)
	{
		super(errorMessage, th);
	}

	CollabClientBrowserLaunchingException (Throwable th)
	{
		super("Could not launch browser", th);
	}

}
