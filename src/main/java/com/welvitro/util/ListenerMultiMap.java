/*
 * Maps keys to copy-on-write lists of listeners. put and remove are synchronized, build a fresh
 * map holding copies of every list, change only the affected key's list, and publish the result as
 * an unmodifiable map through a volatile field, so readers never lock. Listener equivalence and
 * key matching go through the ComparisonMode, which also creates each new map. A key whose last
 * listener is removed is dropped, so a present key has at least one listener.
 */
package com.welvitro.util;

import com.welvitro.util.commons.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A thread-safe map of listener lists. Optimized for iteration and not frequent modification. For
 * each listener operation, the entire map and each affected list is copied, and each list copy is
 * protected against later modification.
 * 
 * @param <K> the classification type
 * @param <L> the listener type
 */

public class ListenerMultiMap<K, L>
{
	private final ComparisonMode mode;
	private volatile Map<K, List<L>> listenersMap = Collections.emptyMap();

	public ListenerMultiMap()
	{
		this( ComparisonMode.EQUALITY );
	}

	public ListenerMultiMap( ComparisonMode mode )
	{
		if( mode == null )
			throw new IllegalArgumentException();

		this.mode = mode;
	}

	public synchronized void put( K key, L listener )
	{
		if( key == null || listener == null )
			throw new IllegalArgumentException();

		if( listenersMap.containsKey( key ) )
		{
			// A listener equivalent to one already under this key leaves the map unchanged.
			for( L listener2 : listenersMap.get( key ) )
			{
				if( mode.equivalent( listener, listener2 ) )
					return;
			}
		}

		final boolean keyAlreadyExists = listenersMap.containsKey( key );

		final int newMapSize = listenersMap.size() + ( keyAlreadyExists ? 1 : 0 );
		final Map<K, List<L>> newListenersMap = mode.newMap( newMapSize );

		for( Map.Entry<K, List<L>> entry : listenersMap.entrySet() )
		{
			final List<L> newListeners;
			if( keyAlreadyExists && mode.equivalent( key, entry.getKey() ) )
			{
				newListeners = new ArrayList<L>( entry.getValue().size() + 1 );
				newListeners.addAll( entry.getValue() );
				newListeners.add( listener );
			}
			else
			{
				// Lists for the other keys are copied unchanged.
				newListeners = new ArrayList<L>( entry.getValue() );
			}

			newListenersMap.put( entry.getKey(), Collections.unmodifiableList( newListeners ) );
		}

		if( !keyAlreadyExists )
		{
			// A new key starts with a single-element list holding the listener.
			newListenersMap.put( key, Collections.singletonList( listener ) );
		}

		listenersMap = Collections.unmodifiableMap( newListenersMap );
	}

	public Map<K, List<L>> getListeners()
	{
		return listenersMap;
	}

	public List<L> getListeners( K key )
	{
		// A key with no listeners yields an empty list rather than null.
		return ObjectUtils.defaultIfNull( listenersMap.get( key ), Collections.<L>emptyList() );
	}

	public boolean isEmpty()
	{
		return listenersMap.isEmpty();
	}

	public boolean isEmpty( K key )
	{
		// Because remove drops keys that become empty, an absent key is the case with no
		// listeners.
		return !listenersMap.containsKey( key );
	}

	public synchronized void remove( K key, L listener )
	{
		if( key == null || listener == null )
			throw new IllegalArgumentException();

		final List<L> listeners = listenersMap.get( key );
		if( listeners == null )
			return;
		final int oldSize = listeners.size();
		List<L> newListeners = null;

		if( oldSize == 1 )
		{
			if( !mode.equivalent( listeners.get( 0 ), listener ) )
			{
				return;
			}

			// A null newListeners marks the key for removal from the new map; a lone listener that
			// does not match leaves everything as it was.
			newListeners = null;
		}
		else
		{
			for( int i = 0; i < oldSize; i++ )
			{
				final L listener2 = listeners.get( i );
				if( mode.equivalent( listener, listener2 ) )
				{
					newListeners = new ArrayList<L>( oldSize - 1 );
					newListeners.addAll( listeners.subList( 0, i ) );
					newListeners.addAll( i, listeners.subList( i + 1, oldSize ) );
				}
			}

			// No equivalent listener under the key means nothing changes.
			if( newListeners == null )
				return;
		}

		// Example: in a map of 3 keys, a key losing its only listener gives a new map of size 2.
		final int newMapSize = listenersMap.size() - ( newListeners == null ? 1 : 0 );
		final Map<K, List<L>> newListenersMap = mode.newMap( newMapSize );

		for( Map.Entry<K, List<L>> entry : listenersMap.entrySet() )
		{
			if( mode.equivalent( key, entry.getKey() ) )
			{
				if( newListeners != null )
					newListenersMap.put( key, Collections.unmodifiableList( newListeners ) );
			}
			else
			{
				newListenersMap
						.put( entry.getKey(), Collections
								.unmodifiableList( new ArrayList<L>( entry.getValue() ) ) );
			}
		}

		listenersMap = Collections.unmodifiableMap( newListenersMap );
	}

	public synchronized void clear()
	{
		listenersMap = Collections.emptyMap();
	}
}
