/*
 * Holds listeners in a copy-on-write list. add, remove and clear are synchronized and publish a
 * new unmodifiable list through a volatile field, while readers take the current list without
 * locking. The ComparisonMode decides when two listeners count as the same, so equivalent
 * listeners are not added twice.
 */
package com.welvitro.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A thread-safe listener list.
 * <p>
 * Optimized for iteration and not frequent modification. For each listener operation, the entire
 * list is copied, and the copy is protected against later modification.
 * </p>
 * 
 * @param <L> the listener type
 */

public class ListenerList<L>
{
	private final ComparisonMode mode;
	private volatile List<L> listeners = Collections.emptyList();

	public ListenerList()
	{
		this( ComparisonMode.EQUALITY );
	}

	public ListenerList( ComparisonMode mode )
	{
		if( mode == null )
			throw new IllegalArgumentException();

		this.mode = mode;
	}

	public synchronized void add( L listener )
	{
		if( listener == null )
			throw new IllegalArgumentException();

		for( L listener2 : listeners )
		{
			// An equivalent listener already present makes the call a no-op.
			if( mode.equivalent( listener, listener2 ) )
				return;
		}

		List<L> newListeners = new ArrayList<L>( listeners.size() + 1 );
		newListeners.addAll( listeners );
		newListeners.add( listener );
		listeners = Collections.unmodifiableList( newListeners );
	}

	public List<L> getListeners()
	{
		// Returns the published snapshot; later changes replace the field and never alter a list
		// already handed out.
		return listeners;
	}

	public boolean isEmpty()
	{
		return listeners.isEmpty();
	}

	public synchronized void remove( L listener )
	{
		if( listener == null )
			throw new IllegalArgumentException();

		final int oldSize = listeners.size();
		for( int i = 0; i < oldSize; i++ )
		{
			final L listener2 = listeners.get( i );
			if( mode.equivalent( listener, listener2 ) )
			{
				if( oldSize == 1 )
				{
					listeners = Collections.emptyList();
				}
				else
				{
					List<L> newListeners = new ArrayList<L>( oldSize - 1 );
					newListeners.addAll( listeners.subList( 0, i ) );
					// For [a,b,c], removing b copies [a] and then inserts [c] at index 1, giving
					// [a,c]; only the first equivalent listener is removed.
					newListeners.addAll( i, listeners.subList( i + 1, oldSize ) );
					listeners = Collections.unmodifiableList( newListeners );
				}

				break;
			}
		}
	}

	public int size()
	{
		return listeners.size();
	}

	public synchronized void clear()
	{
		listeners = Collections.emptyList();
	}
}
