/*
 * Static facade over Apache Commons Collections CollectionUtils that gives its raw-typed API
 * generic signatures. Each method passes its arguments unchanged to the library method of the same
 * name, so behaviour, null handling and exceptions come from the library. Methods that take a
 * Predicate wrap it in a new PredicateConverter on each call, so callers can pass the project's
 * typed Predicate. Closure and Transformer parameters still use the library's own raw interfaces,
 * and typed return values rely on unchecked conversion of raw results.
 */
package com.welvitro.util.commons;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Transformer;

public class CollectionUtils
{
    /**
     * Shared unmodifiable empty collection from the library; it is raw-typed, so assigning it to a
     * typed variable needs an unchecked conversion.
     */
    public final static Collection EMPTY_COLLECTION = org.apache.commons.collections.CollectionUtils.EMPTY_COLLECTION;


    /**
     * Counts matter, not just membership: each element appears as often as its larger count in a
     * or b. With a = [x, x, y] and b = [x, z] the result is [x, x, y, z], and neither input
     * changes.
     */
    public static <T, A extends T, B extends T> Collection<T> union( Collection<A> a, Collection<B> b )
    {
        return org.apache.commons.collections.CollectionUtils.union( a, b );
    }

    /**
     * Keeps each element at its smaller count; for a = [x, x, y] and b = [x, z] the result is [x].
     */
    public static <T, A extends T, B extends T> Collection<T> intersection( Collection<A> a, Collection<B> b )
    {
        return org.apache.commons.collections.CollectionUtils.intersection( a, b );
    }

    /**
     * Union minus intersection by count: for a = [x, x, y] and b = [x, z] this gives [x, y, z].
     */
    public static <T, A extends T, B extends T> Collection<T> disjunction( Collection<A> a, Collection<B> b )
    {
        return org.apache.commons.collections.CollectionUtils.disjunction( a, b );
    }

    /**
     * Removes one occurrence from a for each occurrence in b: a = [x, x, y] and b = [x, z] yield
     * [x, y].
     */
    public static <T, A extends T, B extends T> Collection<T> subtract( Collection<A> a, Collection<B> b )
    {
        return org.apache.commons.collections.CollectionUtils.subtract( a, b );
    }

    public static boolean containsAny( Collection coll1, Collection coll2 )
    {
        return org.apache.commons.collections.CollectionUtils.containsAny( coll1, coll2 );
    }

    /**
     * Maps each distinct element to its number of occurrences, e.g. [x, x, y] gives {x=2, y=1}.
     */
    public static <T> Map<T, Integer> getCardinalityMap( Collection<T> coll )
    {
        return org.apache.commons.collections.CollectionUtils.getCardinalityMap( coll );
    }

    /**
     * True when each element of a occurs in b at least as many times, so [x, x] is not a
     * sub-collection of [x].
     */
    public static boolean isSubCollection( Collection a, Collection b )
    {
        return org.apache.commons.collections.CollectionUtils.isSubCollection( a, b );
    }

    /**
     * Also requires a to be strictly smaller than b, so equal collections are not proper
     * sub-collections.
     */
    public static boolean isProperSubCollection( Collection a, Collection b )
    {
        return org.apache.commons.collections.CollectionUtils.isProperSubCollection( a, b );
    }

    /**
     * Order is ignored but counts must match: [x, y, x] equals [x, x, y] but not [x, y].
     */
    public static boolean isEqualCollection( Collection a, Collection b )
    {
        return org.apache.commons.collections.CollectionUtils.isEqualCollection( a, b );
    }

    public static int cardinality( Object obj, Collection coll )
    {
        return org.apache.commons.collections.CollectionUtils.cardinality( obj, coll );
    }

    /**
     * Returns the first element in iteration order that the predicate accepts, or null when none
     * does; the cast to T is unchecked.
     */
    public static <T> T find( Collection<T> collection, Predicate<? super T> predicate )
    {
        return (T)org.apache.commons.collections.CollectionUtils.find( collection, new PredicateConverter<T>( predicate ) );
    }

    public static void forAllDo( Collection collection, Closure closure )
    {
        org.apache.commons.collections.CollectionUtils.forAllDo( collection, closure );
    }

    /**
     * Changes the collection in place, removing each element the predicate rejects.
     */
    public static <T> void filter( Collection<T> collection, Predicate<? super T> predicate )
    {
        org.apache.commons.collections.CollectionUtils.filter( collection, new PredicateConverter<T>( predicate ) );
    }

    public static void transform( Collection collection, Transformer transformer )
    {
        org.apache.commons.collections.CollectionUtils.transform( collection, transformer );
    }

    public static <T> int countMatches( Collection<T> inputCollection, Predicate<? super T> predicate )
    {
        return org.apache.commons.collections.CollectionUtils.countMatches( inputCollection, new PredicateConverter<T>( predicate ) );
    }

    public static <T> boolean exists( Collection<T> collection, Predicate<? super T> predicate )
    {
        return org.apache.commons.collections.CollectionUtils.exists( collection, new PredicateConverter<T>( predicate ) );
    }

    /**
     * Builds a new collection of accepted elements and leaves the input untouched; the overload
     * below adds them to a caller-supplied collection instead.
     */
    public static <T> Collection<T> select( Collection<T> inputCollection, Predicate<? super T> predicate )
    {
        return org.apache.commons.collections.CollectionUtils.select( inputCollection, new PredicateConverter<T>( predicate ) );
    }

    public static <T> void select( Collection<T> inputCollection, Predicate<? super T> predicate, Collection<T> outputCollection )
    {
        org.apache.commons.collections.CollectionUtils.select( inputCollection, new PredicateConverter<T>( predicate ), outputCollection );
    }

    public static <T> Collection<T> selectRejected( Collection<T> inputCollection, Predicate<? super T> predicate )
    {
        return org.apache.commons.collections.CollectionUtils.selectRejected( inputCollection, new PredicateConverter<T>( predicate ) );
    }

    public static <T> void selectRejected( Collection<T> inputCollection, Predicate<? super T> predicate, Collection<T> outputCollection )
    {
        org.apache.commons.collections.CollectionUtils.selectRejected( inputCollection, new PredicateConverter<T>( predicate ), outputCollection );
    }

    /**
     * Returns a new collection holding the transformer's output for each input element, in
     * iteration order.
     */
    public static Collection collect( Collection inputCollection, Transformer transformer )
    {
        return org.apache.commons.collections.CollectionUtils.collect( inputCollection, transformer );
    }

    public static Collection collect( Iterator inputIterator, Transformer transformer )
    {
        return org.apache.commons.collections.CollectionUtils.collect( inputIterator, transformer );
    }

    /**
     * Adds results to outputCollection and returns that same collection, so the caller chooses its
     * type.
     */
    public static Collection collect( Collection inputCollection, Transformer transformer, Collection outputCollection )
    {
        return org.apache.commons.collections.CollectionUtils.collect( inputCollection, transformer, outputCollection );
    }

    public static Collection collect( Iterator inputIterator, Transformer transformer, Collection outputCollection )
    {
        return org.apache.commons.collections.CollectionUtils.collect( inputIterator, transformer, outputCollection );
    }

    /**
     * Returns false without touching the collection when object is null; otherwise returns the
     * result of add.
     */
    public static boolean addIgnoreNull( Collection collection, Object object )
    {
        return org.apache.commons.collections.CollectionUtils.addIgnoreNull( collection, object );
    }

    public static void addAll( Collection collection, Iterator iterator )
    {
        org.apache.commons.collections.CollectionUtils.addAll( collection, iterator );
    }

    public static void addAll( Collection collection, Enumeration enumeration )
    {
        org.apache.commons.collections.CollectionUtils.addAll( collection, enumeration );
    }

    public static void addAll( Collection collection, Object[] elements )
    {
        org.apache.commons.collections.CollectionUtils.addAll( collection, elements );
    }

    public static Object index( Object obj, int idx )
    {
        return org.apache.commons.collections.CollectionUtils.index( obj, idx );
    }

    public static Object index( Object obj, Object idx )
    {
        return org.apache.commons.collections.CollectionUtils.index( obj, idx );
    }

    public static Object get( Object object, int index )
    {
        return org.apache.commons.collections.CollectionUtils.get( object, index );
    }

    /**
     * Accepts arrays, maps, collections, iterators and enumerations; iterators and enumerations
     * are consumed in order to count them.
     */
    public static int size( Object object )
    {
        return org.apache.commons.collections.CollectionUtils.size( object );
    }

    public static boolean sizeIsEmpty( Object object )
    {
        return org.apache.commons.collections.CollectionUtils.sizeIsEmpty( object );
    }

    /**
     * A null collection counts as empty; isNotEmpty below is the negation.
     */
    public static boolean isEmpty( Collection coll )
    {
        return org.apache.commons.collections.CollectionUtils.isEmpty( coll );
    }

    public static boolean isNotEmpty( Collection coll )
    {
        return org.apache.commons.collections.CollectionUtils.isNotEmpty( coll );
    }

    public static void reverseArray( Object[] array )
    {
        org.apache.commons.collections.CollectionUtils.reverseArray( array );
    }

    /**
     * Only bounded collections can be full; for other collections maxSize reports -1.
     */
    public static boolean isFull( Collection coll )
    {
        return org.apache.commons.collections.CollectionUtils.isFull( coll );
    }

    public static int maxSize( Collection coll )
    {
        return org.apache.commons.collections.CollectionUtils.maxSize( coll );
    }

    /**
     * Returns a new collection of those elements of collection that are also in retain, leaving
     * both arguments unchanged, unlike Collection.retainAll.
     */
    public static <T> Collection<T> retainAll( Collection<T> collection, Collection<T> retain )
    {
        return org.apache.commons.collections.CollectionUtils.retainAll( collection, retain );
    }

    public static <T> Collection<T> removeAll( Collection<T> collection, Collection<T> remove )
    {
        return org.apache.commons.collections.CollectionUtils.removeAll( collection, remove );
    }

    public static <T> Collection<T> synchronizedCollection( Collection<T> collection )
    {
        return org.apache.commons.collections.CollectionUtils.synchronizedCollection( collection );
    }

    public static <T> Collection<T> unmodifiableCollection( Collection<T> collection )
    {
        return org.apache.commons.collections.CollectionUtils.unmodifiableCollection( collection );
    }

    /**
     * The returned collection refuses any later add whose element fails the predicate, throwing
     * IllegalArgumentException.
     */
    public static <T> Collection<T> predicatedCollection( Collection<T> collection, Predicate<? super T> predicate )
    {
        return org.apache.commons.collections.CollectionUtils.predicatedCollection( collection, new PredicateConverter<T>( predicate ) );
    }

    /**
     * Decorates the collection so that adding an element that is not of the given type is refused;
     * the raw input and typed result rely on unchecked conversion.
     */
    public static <T> Collection<T> typedCollection( Collection collection, Class<T> type )
    {
        return org.apache.commons.collections.CollectionUtils.typedCollection( collection, type );
    }

    /**
     * Elements added through the returned collection are transformed first; elements already
     * present stay as they are.
     */
    public static Collection transformedCollection( Collection collection, Transformer transformer )
    {
        return org.apache.commons.collections.CollectionUtils.transformedCollection( collection, transformer );
    }
}
