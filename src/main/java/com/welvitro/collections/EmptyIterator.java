/*
 * Hands out one shared Iterator with no elements: hasNext reports false and next throws
 * NoSuchElementException.
 */
package com.welvitro.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator with no elements.
 */
public final class EmptyIterator<T> implements Iterator<T>
{
	private static final EmptyIterator<Object> INSTANCE = new EmptyIterator<Object>();

	@SuppressWarnings( "unchecked" )
	public static <T> EmptyIterator<T> getInstance()
	{
		// One instance serves every T, since next never returns an element.
		return (EmptyIterator<T>)INSTANCE;
	}

	public boolean hasNext()
	{
		return false;
	}

	public T next()
	{
		throw new NoSuchElementException();
	}
}
