package com.welvitro.collections;

/**
 * An item whose target object LruCache keeps, under the item's unique id.
 *
 * @param <T> the type of the target object
 */
public interface ICacheable<T>
{
	/** The key under which the cache keeps the target object. */
	Object getUniqueId();

	/** What the target object costs to keep; the cache bounds the sum of these. */
	long getCost();
}
