/*
 * Wraps an OutputStream and forwards single-byte and array writes, flush and close to it, so a
 * subclass can override just the calls it changes.
 */
package com.welvitro.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that hands every call on to the stream it wraps.
 */
public class DelegatingOutputStream extends OutputStream
{
	protected final OutputStream wrapped;

	public DelegatingOutputStream( OutputStream wrapped )
	{
		this.wrapped = wrapped;
	}

	@Override
	public void write( int b ) throws IOException
	{
		wrapped.write( b );
	}

	/**
	 * Overridden so that array writes reach the wrapped stream in one call, not through
	 * OutputStream's default byte-by-byte loop.
	 */
	@Override
	public void write( byte[] b, int off, int len ) throws IOException
	{
		wrapped.write( b, off, len );
	}

	@Override
	public void flush() throws IOException
	{
		wrapped.flush();
	}

	@Override
	public void close() throws IOException
	{
		wrapped.close();
	}
}
