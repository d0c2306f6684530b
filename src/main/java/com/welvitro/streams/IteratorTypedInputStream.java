package com.welvitro.streams;

import java.util.Iterator;

/**
 * An ITypedInputStream that reads from an Iterable<E> or an Iterator<E>.
 *
 * @param <E>
 */
public class IteratorTypedInputStream<E> implements ITypedInputStream<E>
{
	private Iterator<E> iter;
	
	public IteratorTypedInputStream(Iterator<E> iter)
	{
		this.iter = iter;
	}

	public IteratorTypedInputStream(Iterable<E> iterable)
	{
		this.iter = iterable.iterator();
	}

	public void close()
	{
		iter = null;
	}

	public E read()
	{
		if (iter == null)
			return null;
		
		if (!iter.hasNext())
			return null;
		
		return iter.next();
	}

}
