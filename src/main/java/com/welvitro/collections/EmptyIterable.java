/*
 * Hands out one shared Iterable with no elements; its iterator is the shared EmptyIterator.
 */
package com.welvitro.collections;

import java.util.Iterator;

/**
 * An Iterable with no elements.
 */
public final class EmptyIterable<T> implements Iterable<T>
{
	private static final EmptyIterable<Object> INSTANCE = new EmptyIterable<Object>();

	@SuppressWarnings( "unchecked" )
	public static <T> EmptyIterable<T> getInstance()
	{
		// One instance serves every T, since no element is ever returned.
		return (EmptyIterable<T>)INSTANCE;
	}

	public Iterator<T> iterator()
	{
		return EmptyIterator.getInstance();
	}
}
