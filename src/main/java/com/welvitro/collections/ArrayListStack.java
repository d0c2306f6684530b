package com.welvitro.collections;

import java.util.ArrayList;

/**
 * A last-in-first-out stack over an ArrayList; it takes null.
 */
public class ArrayListStack<E>
{
	private final ArrayList<E> items = new ArrayList<E>();

	public void push( E item )
	{
		items.add( item );
	}

	/** Removes and returns the item pushed last. */
	public E pop()
	{
		return items.remove( items.size() - 1 );
	}

	public int size()
	{
		return items.size();
	}
}
