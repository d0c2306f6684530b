package com.welvitro.io;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.NotImplementedException;

/** Wrapper input stream that keeps track of how much have been read from the stream and allows to query that position */
public class InputStreamWithKnownLength extends InputStream
{

	/** @param input - The input stream to read from.
	 *  @param numBytes - The total number of bytes available in the stream.
	 */
	public InputStreamWithKnownLength( InputStream input, long numBytes )
	{
		inner = input;
		totalBytes = numBytes;
		numBytesRead = 0;
	}

	/** @return The total number of bytes available to this stream. */
	public final long getNumBytesTotal()
	{
		return totalBytes;
	}

	/** @return The number of bytes read from this stream so far. */
	public final long getNumBytesRead()
	{
		return numBytesRead;
	}

	@Override
	public final int available() throws IOException
	{
		return inner.available();
	}

	@Override
	public void close() throws IOException
	{
		positionAdvanced( totalBytes - numBytesRead );
		inner.close();
	}

	@Override
	public final int read() throws IOException
	{
		int result = inner.read();
		positionAdvanced( result < 0 ? 0 : 1 );
		return result;
	}

	@Override
	public final int read( byte[] b, int off, int len ) throws IOException
	{
		int result = inner.read( b, off, len );
		positionAdvanced( result < 0 ? 0 : result );
		return result;
	}

	@Override
	public final int read( byte[] b ) throws IOException
	{
		int result = inner.read( b );
		positionAdvanced( result < 0 ? 0 : result );
		return result;
	}

	@Override
	public final long skip( long n ) throws IOException
	{
		if( n > 0 )
		{
			long result = inner.skip( n );
			positionAdvanced( result );
			return result;
		}
		else
			return 0;
	}

	@Override
	public final synchronized void mark( int readlimit )
	{
		throw new NotImplementedException( InputStreamWithKnownLength.class.getName() + ".mark()" );
	}

	@Override
	public final synchronized void reset() throws IOException
	{
		throw new NotImplementedException( InputStreamWithKnownLength.class.getName() + ".reset()" );
	}

	@Override
	public final boolean markSupported()
	{
		return false;
	}

	protected void positionAdvanced( long numBytes )
	{
		numBytesRead += numBytes;
	}

	private final InputStream inner;
	private final long totalBytes;
	private long numBytesRead;
}
