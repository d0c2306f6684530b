/*
 * Caches objects produced by a factory for items of type I, indexed by each item's unique id and
 * bounded by the summed cost of the entries. Lookups run under the cache monitor and insert an
 * entry with null data on a miss; creation then runs outside that monitor, through entryLocks, and
 * fills the entry in place. After each lookup, expire() drops least-recently-accessed entries
 * until the total cost fits or only minNumItems remain. Hit statistics are kept under the object's
 * own monitor, and when both monitors are held the cache monitor is taken first.
 */
package com.welvitro.collections;

import com.welvitro.util.SimpleNamedLockService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Least-recently-used cache that bounds the total cost of its entries.
 * Target objects are created on demand by the given factory.
 */
public class LruCache<T, I extends ICacheable<T>>
{

    /**
     * The initial size of the cache
     */
    private static final int DEFAULT_CAPACITY = 100;

    private static final float DEFAULT_LOAD_FACTOR = 0.75f;


    /**
     * One cached slot: cost is fixed when the entry is created, and data stays null until the
     * factory result is stored.
     */
    private final static class CacheEntry<T>
    {

        long cost;
        T data;
    }

    private SimpleNamedLockService entryLocks = new SimpleNamedLockService(1000);

    private final CacheableFactory<T, I> factory;

    /**
     * Constructed in access order, so iteration starts at the entry used longest ago, which is the
     * order expire() removes from.
     */
    private final LinkedHashMap<Object, CacheEntry<T>> cache;

    /**
     * Minimum number of items this cache can hold.
     * E.g., if the items are entrysets in a BTree, the cache has to hold
     * all entry sets along a path from root to leaf down the hierarchy.
     */
    private int minNumItems;

    private long maxTotalCost;

    /**
     * Constructor
     */
    public LruCache(CacheableFactory<T, I> factory, int minNumItems, long maxTotalCost)
    {
        this.factory = factory;
        this.cache = new LinkedHashMap<Object, CacheEntry<T>>(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR, true);
        // The floor of 1 means expire() can never empty the cache, and the entry just looked up
        // always survives.
        this.minNumItems = Math.max(minNumItems, 1);
        this.maxTotalCost = maxTotalCost;
        this.currentTotalItemCost = 0;

        assert minNumItems > 0;
        assert currentTotalItemCost == 0;

    }

    /**
     * Clears the cache
     */
    public void clear()
    {
        synchronized (cache)
        {
            cache.clear();
            currentTotalItemCost = 0l;
            resetCacheStats();
        }
    }

    /**
     * Returns the number of cache gets
     */
    public synchronized int getCacheQueries()
    {
        return cacheQueries;
    }


    /**
     * Returns the hitrate of the cache
     */
    public synchronized double getHitRate()
    {
        // With no queries recorded this divides zero by zero and returns NaN.
        return ((double)cacheHits) / cacheQueries;
    }

    /**
     * Returns number of items in this cache
     */
    public int size()
    {
        synchronized (cache)
        {
            return cache.size();
        }
    }

    /**
     * The current total cost in the cache
     */
    public long getCost()
    {
        synchronized (cache)
        {
            return currentTotalItemCost;
        }
    }

    /**
     * The maximum total cost in the cache
     */
    public long getMaxCost()
    {
        return maxTotalCost;
    }

    /**
     * Sets the maximum total cost
     */
    public void setMaxCost(long cost)
    {
        synchronized (cache)
        {
            this.maxTotalCost = cost;
            // Lowering the limit evicts at once rather than waiting for the next lookup.
            expire();
        }
    }

    /**
     * Removes the given element from this cache
     */
    public void remove(final I item)
    {
        Object id = item.getUniqueId();
        synchronized (cache)
        {
            CacheEntry<T> removed = cache.remove(id);
            if (removed != null)
            {
                currentTotalItemCost -= removed.cost;
            }
        }
    }


    /**
     * Retrieves the target object for the specified item, creating it
     * with the factory on a cache miss.
     */
    public T get(final I item)
    {
        CacheEntry<T> entry = null;
        synchronized (cache)
        {
            entry = getCachedItem(item);

        }
        final CacheEntry<T> result = entry;
        // The entry may already be shared with another caller, so the null check and the creation
        // run together inside the entryLocks call for this entry.
        entryLocks.withLock(result, new Runnable()
        {
            public void run()
            {
                if (result.data == null)
                {
                    result.data = factory.createTargetObject(item);
                }
            }
        });

        return result.data;
    }

    /**
     * Looks up all items in one pass under the cache monitor, then, inside entryLocks for all the
     * entries, collects cached data and asks the factory once for every miss. The factory's map is
     * read by item, so an item missing from it leaves null both in its entry and at its place in
     * the result.
     */
    public List<T> getAll(final List<I> items)
    {
        final ArrayList<T> result = new ArrayList<T>(items.size());

        final ArrayList<CacheEntry<T>> entries = new ArrayList<CacheEntry<T>>(items.size());

        synchronized(cache)
        {
            for (I item : items)
            {
                entries.add(getCachedItem(item));
            }
        }

        entryLocks.withLocks(entries, new Runnable()
        {
            public void run()
            {
                ArrayList<I> misses = new ArrayList<I>();
                for (int i = 0; i < entries.size(); i++)
                {
                    CacheEntry<T> entry = entries.get(i);
                    result.add(entry.data);
                    if (entry.data == null) misses.add(items.get(i));
                }

                if (!misses.isEmpty())
                {
                    Map<I, T> objs = factory.createTargetObjects(misses);

                    for (int i = 0; i < entries.size(); i++)
                    {
                        CacheEntry<T> entry = entries.get(i);
                        if (entry.data == null)
                        {
                            entry.data = objs.get(items.get(i));
                        }
                        // Every position is rewritten, so the result keeps the same order as
                        // items.
                        result.set(i, entry.data);
                    }
                }
            }
        });

        return result;
    }

    private CacheEntry<T> getCachedItem(I item)
    {
        synchronized (cache)
        {
            Object id = item.getUniqueId();

            CacheEntry<T> entry = cache.get(id);

            if (entry == null)
            {

                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Cache miss: " + id);
                }

                entry = new CacheEntry<T>();
                // Costs below 1 are raised to 1 so each entry adds to the total and eviction
                // always makes progress.
                entry.cost = Math.max(1L, item.getCost());
                currentTotalItemCost += entry.cost;
                cache.put(id, entry);
                updateCacheStats(false);
            } else
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Cache hit: " + id);
                }
                updateCacheStats(true);
            }
            expire();
            return entry;
        }
    }

    private synchronized void updateCacheStats(boolean hit)
    {
        // Resets both counters before cacheQueries would overflow past Integer.MAX_VALUE, so the
        // hit rate restarts rather than turning negative.
        if (cacheQueries == Integer.MAX_VALUE)
        {
            resetCacheStats();
        }

        cacheQueries++;
        if (hit)
        {
            cacheHits++;
        }
    }

    private synchronized void resetCacheStats()
    {
        cacheHits = 0;
        cacheQueries = 0;
    }

    /**
     * Example: with maxTotalCost 10, minNumItems 2 and three entries costing 4 each, the total is
     * 12, so the oldest entry is removed, leaving 8, and the loop stops. At most size minus
     * minNumItems entries go, and the newest access sits at the tail, so the entry just returned
     * by getCachedItem is never evicted here.
     */
    private void expire()
    {
        assert minNumItems > 0;
        synchronized (cache)
        {
            int size = cache.size();
            Iterator<Map.Entry<Object, CacheEntry<T>>> iter = cache.entrySet().iterator();
            while (currentTotalItemCost > maxTotalCost && size > minNumItems && iter.hasNext())
            {
                Map.Entry<Object, CacheEntry<T>> entry = iter.next();
                iter.remove();
                size--;
                currentTotalItemCost -= entry.getValue().cost;
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Expired entry: " + entry.getKey());
                }
            }
        }
    }

    int cacheQueries = 0;
    int cacheHits = 0;
    private long currentTotalItemCost;

    private static final Log LOG = LogFactory.getLog(LruCache.class);
}
