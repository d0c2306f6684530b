/*
 * Forwards read and close to the wrapped typed stream, so a subclass overrides only the calls it
 * decorates and reaches the inner stream through super.
 */
package com.welvitro.streams;

import java.io.IOException;

public abstract class AbstractWrappedTypedInputStream<E> implements ITypedInputStream<E>
{
	protected final ITypedInputStream<E> inner;
	
	public AbstractWrappedTypedInputStream(ITypedInputStream<E> inner)
	{
		this.inner = inner;
	}
	
	public void close() throws IOException
	{
		inner.close();
	}

	public E read() throws IOException
	{
		return inner.read();
	}
	
}
