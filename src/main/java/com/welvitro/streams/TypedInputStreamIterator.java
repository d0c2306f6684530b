/*
 * Adapts a typed stream to Iterator by wrapping it in a buffered stream, whose one-object
 * lookahead lets hasNext answer without consuming. IOExceptions are stored for getLastIOException
 * instead of being thrown; hasNext then reports false and next returns null.
 */
package com.welvitro.streams;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class TypedInputStreamIterator<E> implements Iterator<E>
{
	private final BufferedTypedInputStream<E> inner;
	private IOException lastIOException;

	public static <T> TypedInputStreamIterator<T> wrap(ITypedInputStream<T> is)
	{
		return new TypedInputStreamIterator<T>(is);
	}

	private TypedInputStreamIterator(ITypedInputStream<E> inner)
	{
		this.inner = BufferedTypedInputStream.createBuffered(inner);
		this.lastIOException = null;
	}
	
	public IOException getLastIOException()
	{
		return lastIOException;
	}

	public boolean hasNext()
	{
		try
		{
			return !inner.isAtEnd();
		}
		catch (IOException e)
		{
			lastIOException = e;
			return false;
		}
	}

	public E next()
	{
		try
		{
			E obj = inner.read();
			// A null read means the stream has ended, which Iterator signals with
			// NoSuchElementException.
			if (obj == null)
				throw new NoSuchElementException();
			
			return obj;
		}
		catch (IOException e)
		{
			lastIOException = e;
			return null;
		}
	}
	
	public void remove()
	{
		throw new UnsupportedOperationException("ObjectInputStreamIterator.remove() is not supported");
	}
}
