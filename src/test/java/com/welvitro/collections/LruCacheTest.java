/*
 * Tests a cost-bounded least-recently-used cache: a miss calls the factory, a hit returns the same
 * object, and once the total cost passes the limit the least recently used items go, though a
 * minimum item count is kept.
 */
package com.welvitro.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LruCacheTest
{
	private static final class Item implements ICacheable<String>
	{
		final String id;
		final long cost;

		Item( String id, long cost )
		{
			this.id = id;
			this.cost = cost;
		}

		public Object getUniqueId()
		{
			return id;
		}

		public long getCost()
		{
			return cost;
		}
	}

	/** Creates "value of ID" and records each id it is asked for. */
	private static final class Factory implements CacheableFactory<String, Item>
	{
		final List<String> created = new ArrayList<String>();

		public String createTargetObject( Item item )
		{
			created.add( item.id );
			// new String makes every created value a distinct object, so assertSame proves that a
			// hit returned the cached one and not an equal string.
			return new String( "value of " + item.id );
		}

		public Map<Item, String> createTargetObjects( List<Item> items )
		{
			Map<Item, String> result = new HashMap<Item, String>();
			for( Item item : items )
				result.put( item, createTargetObject( item ) );
			return result;
		}
	}

	@Test
	public void createsOnMissKeepsHitsAndEvictsTheLeastRecentPastItsCost()
	{
		Factory factory = new Factory();
		// Keeps at least one item, under a cost limit of 10.
		LruCache<String, Item> cache = new LruCache<String, Item>( factory, 1, 10 );
		String a = cache.get( new Item( "a", 4 ) );
		assertEquals( "value of a", a );
		assertSame( a, cache.get( new Item( "a", 4 ) ) );
		cache.get( new Item( "b", 4 ) );
		cache.get( new Item( "a", 4 ) );
		cache.get( new Item( "c", 4 ) ); // 12 > 10: b, used longest ago, goes
		assertEquals( 2, cache.size() );
		assertEquals( 8, cache.getCost() );
		// The factory ran once per miss; both later gets of a were hits.
		assertEquals( Arrays.asList( "a", "b", "c" ), factory.created );

		assertEquals( Arrays.asList( "value of a", "value of b", "value of c" ),
				cache.getAll( Arrays.asList( new Item( "a", 4 ), new Item( "b", 4 ), new Item( "c", 4 ) ) ) );
		// a hits; b comes back and pushes c out, so c is created again
		assertEquals( Arrays.asList( "a", "b", "c", "b", "c" ), factory.created );
		// Three hits out of eight lookups: a twice before getAll and once in it, against five
		// misses.
		assertEquals( 3 / 8.0, cache.getHitRate(), 1e-9 );
	}

	@Test
	public void keepsTheMinimumNumberOfItemsAndEvictsWhenTheCostLimitDrops()
	{
		LruCache<String, Item> cache = new LruCache<String, Item>( new Factory(), 2, 1 );
		cache.get( new Item( "a", 5 ) );
		cache.get( new Item( "b", 5 ) );
		assertEquals( 2, cache.size() );
		// With a minimum of two items, dropping the limit to 0 evicts nothing.
		cache.setMaxCost( 0 );
		assertEquals( 2, cache.size() );

		LruCache<String, Item> one = new LruCache<String, Item>( new Factory(), 1, 10 );
		one.get( new Item( "a", 0 ) );
		one.get( new Item( "b", 6 ) );
		// Lowering the limit to the total cost of 6 is expected to leave one item.
		one.setMaxCost( 6 );
		assertEquals( 1, one.size() );
		one.remove( new Item( "b", 6 ) );
		// The cost is 0 once b is removed, whichever of a and b was kept.
		assertEquals( 0, one.getCost() );
	}
}
