package com.welvitro.streams;

/**
 * An ITypedInputStream that returns no contents.
 *
 */

public class EmptyTypedInputStream<E> implements ITypedInputStream<E>
{
	public EmptyTypedInputStream()
	{
	}

	public void close()
	{
	}

	public E read()
	{
		return null;
	}

}
