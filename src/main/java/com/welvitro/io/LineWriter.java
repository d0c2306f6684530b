package com.welvitro.io;

import com.welvitro.streams.ITypedOutputStream;

import java.io.IOException;
import java.io.Writer;

public class LineWriter implements ITypedOutputStream<String>
{
	/** @param backingStream - The underlying output stream.
	 *  @param lineEnd - The token placed between calls to write-line, typically either empty or {@link System.lineSeparator()} */
	public LineWriter( Writer backingStream, String lineEnd )
	{
		stream = backingStream;
		between = lineEnd;
	}

	@Override
	public void close() throws IOException
	{
		if( stream == null )
			return;

		stream.close();
		stream = null;
	}

	@Override
	public boolean write( String obj ) throws IOException
	{
		if( stream == null )
			return false;

		stream.append( obj ).append( between ).flush();
		return true;
	}

	public Writer stream;
	public String between;
}
