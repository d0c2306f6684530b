/*
 * Serves a private copy of the given array one element at a time. Read returns null once the index
 * passes the end or after close, and also for a null element.
 */
package com.welvitro.streams;

/**
 * An ITypedInputStream that returns the contents of an array.
 *
 * @param <E>
 */
public final class ArrayTypedInputStream<E> implements ITypedInputStream<E>
{
	private final E[] items;
	private int idx;
	
	@SuppressWarnings("unchecked")
	public ArrayTypedInputStream(E... items)
	{
		this.items = items.clone();
		idx = 0;
	}

	public static <T> ArrayTypedInputStream<T> create(T... items)
	{
		return new ArrayTypedInputStream<T>(items);
	}
	
	public void close()
	{
		// MAX_VALUE is at or past any array length, so every later read returns null.
		idx = Integer.MAX_VALUE;
	}

	public E read()
	{
		if (idx >= items.length)
			return null;
		
		return items[idx++];
	}

}
