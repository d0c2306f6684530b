/*
 * Lets a typed stream drive a for-each loop; every iterator() call returns the same single
 * iterator, so the stream can be walked only once.
 */
package com.welvitro.streams;

import java.util.Iterator;

public class IterableTypedInputStream<E> implements Iterable<E>
{
	private final Iterator<E> iter;

	public static <T> IterableTypedInputStream<T> wrap(ITypedInputStream<T> is)
	{
		return new IterableTypedInputStream<T>(is);
	}
	
	private IterableTypedInputStream(ITypedInputStream<E> input)
	{
		iter = TypedInputStreamIterator.wrap(input);
	}
	
	public Iterator<E> iterator()
	{
		return iter;
	}

}
