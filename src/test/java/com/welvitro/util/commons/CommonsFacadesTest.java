/*
 * Exercises the package's typed helper facades for collections, arrays, comparators and objects
 * against small literal inputs. The shared LONG predicate is the filter used by the collection
 * tests.
 */
package com.welvitro.util.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class CommonsFacadesTest
{
	/**
	 * Matches strings longer than two characters, so "abc" and "fghi" pass while "a" and "de" do
	 * not.
	 */
	private static final Predicate<String> LONG = new Predicate<String>()
	{
		public boolean evaluate( String s )
		{
			return s.length() > 2;
		}
	};

	@Test
	public void filtersCollectionsWithTypedPredicates()
	{
		List<String> words = new ArrayList<String>( Arrays.asList( "a", "abc", "de", "fghi" ) );
		// find returns the first match in list order.
		assertEquals( "abc", CollectionUtils.find( words, LONG ) );
		assertEquals( 2, CollectionUtils.countMatches( words, LONG ) );
		// The rejected elements keep their order and are copied into an ArrayList so they can be
		// compared as a list.
		assertEquals( Arrays.asList( "a", "de" ), new ArrayList<String>( CollectionUtils.selectRejected( words, LONG ) ) );
		// filter edits the list in place, removing every element that does not match.
		CollectionUtils.filter( words, LONG );
		assertEquals( Arrays.asList( "abc", "fghi" ), words );
		// The shared element 2 appears only once in the union, and the equality check ignores
		// order.
		assertTrue( CollectionUtils.isEqualCollection( CollectionUtils.union( Arrays.asList( 1, 2 ), Arrays.asList( 2, 3 ) ), Arrays.asList( 1, 2, 3 ) ) );
		// A null collection counts as empty.
		assertTrue( CollectionUtils.isEmpty( null ) );
	}

	@Test
	public void editsArraysAndComparesObjects()
	{
		assertArrayEquals( new String[] { "x", "y" }, ArrayUtils.add( new String[] { "x" }, "y" ) );
		assertArrayEquals( new int[] { 1, 3 }, ArrayUtils.removeElement( new int[] { 1, 2, 3 }, 2 ) );
		assertEquals( 1, ArrayUtils.indexOf( new String[] { "a", "b" }, "b" ) );
		// The end index 5 is clamped to the array length of 3, giving the elements at indexes 1
		// and 2.
		assertArrayEquals( new byte[] { 2, 3 }, ArrayUtils.subarray( new byte[] { 1, 2, 3 }, 1, 5 ) );

		List<String> sorted = new ArrayList<String>( Arrays.asList( "b", null, "a" ) );
		// Nulls sort lowest, so reversing the order puts null last and the strings in descending
		// order.
		Comparator<String> nullsFirst = ComparatorUtils.nullLowComparator( ComparatorUtils.<String> naturalComparator() );
		Collections.sort( sorted, ComparatorUtils.reversedComparator( nullsFirst ) );
		assertEquals( Arrays.asList( "b", "a", null ), sorted );

		assertEquals( "x", ObjectUtils.defaultIfNull( null, "x" ) );
		// A null object is rendered as the empty string.
		assertEquals( "", ObjectUtils.toString( null ) );
		assertEquals( "a", ObjectUtils.min( "a", "b" ) );
		// With both arguments null, max returns null.
		assertNull( ObjectUtils.max( (String)null, null ) );
	}
}
