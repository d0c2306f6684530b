/*
 * Wraps an output stream whose close() does nothing, leaving the wrapped stream open.
 */
package com.welvitro.io;

import java.io.IOException;
import java.io.OutputStream;

public class IgnoreCloseOutputStream extends DelegatingOutputStream
{
	public IgnoreCloseOutputStream( OutputStream wrapped )
	{
		super( wrapped );
	}

	@Override
	public void close() throws IOException
	{}
}
