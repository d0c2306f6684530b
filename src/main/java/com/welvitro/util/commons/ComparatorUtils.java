/*
 * Typed facade over Commons Collections ComparatorUtils: each method forwards to the library
 * method of the same name, and the generic signatures are unchecked conversions of the library's
 * raw comparators.
 */
package com.welvitro.util.commons;

import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.collections.Transformer;

public class ComparatorUtils
{
    public static final Comparator<?> NATURAL_COMPARATOR = org.apache.commons.collections.ComparatorUtils.NATURAL_COMPARATOR;

    public static <C extends Comparable<C>> Comparator<C> naturalComparator()
    {
        return org.apache.commons.collections.ComparatorUtils.naturalComparator();
    }

    /**
     * Uses comparator1 first and consults comparator2 only when it returns zero; chaining length
     * then alphabetical order sorts "ab" before "ba" before "abc".
     */
    public static <C> Comparator<C> chainedComparator( Comparator<C> comparator1, Comparator<C> comparator2 )
    {
        return org.apache.commons.collections.ComparatorUtils.chainedComparator( comparator1, comparator2 );
    }

    public static <C> Comparator<C> chainedComparator( Comparator<C>[] comparators )
    {
        return org.apache.commons.collections.ComparatorUtils.chainedComparator( comparators );
    }

    public static <C> Comparator<C> chainedComparator( Collection<Comparator<C>> comparators )
    {
        return org.apache.commons.collections.ComparatorUtils.chainedComparator( comparators );
    }

    public static <C> Comparator<C> reversedComparator( Comparator<C> comparator )
    {
        return org.apache.commons.collections.ComparatorUtils.reversedComparator( comparator );
    }

    /**
     * With trueFirst set, true sorts before false; otherwise false comes first.
     */
    public static Comparator<Boolean> booleanComparator( boolean trueFirst )
    {
        return org.apache.commons.collections.ComparatorUtils.booleanComparator( trueFirst );
    }

    /**
     * Wraps the comparator so that null sorts before each non-null value; nullHighComparator puts
     * null after them instead.
     */
    public static <C> Comparator<C> nullLowComparator( Comparator<C> comparator )
    {
        return org.apache.commons.collections.ComparatorUtils.nullLowComparator( comparator );
    }

    public static <C> Comparator<C> nullHighComparator( Comparator<C> comparator )
    {
        return org.apache.commons.collections.ComparatorUtils.nullHighComparator( comparator );
    }

    public static Comparator transformedComparator( Comparator comparator, Transformer transformer )
    {
        return org.apache.commons.collections.ComparatorUtils.transformedComparator( comparator, transformer );
    }

    /**
     * The bounded-wildcard comparator is passed to the raw library method, and the result is cast
     * back to E without a runtime check.
     */
    public static <E> E min( E o1, E o2, Comparator<? extends E> comparator )
    {
        return (E)org.apache.commons.collections.ComparatorUtils.min( o1, o2, comparator );
    }

    public static <E> E max( E o1, E o2, Comparator<? extends E> comparator )
    {
        return (E)org.apache.commons.collections.ComparatorUtils.max( o1, o2, comparator );
    }
}
