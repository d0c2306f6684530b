package com.welvitro.collections;

import java.util.List;
import java.util.Map;

/**
 * Creates the target objects that LruCache keeps for its items.
 *
 * @param <T> the type of the target object
 * @param <I> the type of the item
 */
public interface CacheableFactory<T, I>
{
	T createTargetObject( I item );

	/** Creates the target objects of several items at once, mapped by item. */
	Map<I, T> createTargetObjects( List<I> items );
}
