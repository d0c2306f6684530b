package com.welvitro.streams;

import java.io.IOException;

/**
 * A ITypedOutputStream implementation that ignores everything given to it. Handy in cases where you want to slurp the contents of an
 * ITypedInputStream without needing to actually know the content.
 */
public class NullTypedOutputStream<T> implements ITypedOutputStream<T>
{

	public void close() throws IOException
	{
	}

	public boolean write(T obj) throws IOException
	{
		return true;
	}

}
