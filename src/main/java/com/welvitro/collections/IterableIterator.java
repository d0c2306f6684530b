/*
 * Wraps one existing iterator as an Iterable; iterator() always returns that same instance, so
 * only a single pass is possible.
 */
package com.welvitro.collections;

import java.util.Iterator;

/**
 * Utility class - create Iterable instances from a particular iterator
 */
public class IterableIterator<T> implements Iterable<T>
{
    private final Iterator<T> it;

    public IterableIterator(Iterator<T> i)
    {
        this.it = i;
    }

    public Iterator<T> iterator()
    {
        return it;
    }
}
