/*
 * Tests two int-keyed maps for put, get, containsKey and remove by int or boxed key, independent
 * copies, putAll, keys as a BitSet, size, and refusal of negative keys.
 */
package com.welvitro.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

public class IntToObjectMapTest
{
	@Test
	public void indexesIntKeysInABitSet()
	{
		IntToObjectMap map = new IntToObjectMap();
		map.put( 3, "three" );
		map.put( Integer.valueOf( 64 ), "sixty-four" );
		assertTrue( map.containsKey( 3 ) );
		// A Long key is expected to find the entry that was put under int 64.
		assertTrue( map.containsKey( Long.valueOf( 64 ) ) );
		assertEquals( "sixty-four", map.get( 64 ) );
		assertNull( map.get( 4 ) );

		// Removing from the copy must leave key 3 in the original.
		IntToObjectMap copy = map.copy();
		copy.remove( 3 );
		assertTrue( map.containsKey( 3 ) );
		assertFalse( copy.containsKey( 3 ) );

		IntToObjectMap other = new IntToObjectMap();
		other.put( 5, "five" );
		copy.putAll( other );
		BitSet expected = new BitSet();
		expected.set( 5 );
		expected.set( 64 );
		// After 3 is removed and 5 is added, keys holds exactly bits 5 and 64.
		assertEquals( expected, copy.keys() );
		assertEquals( 2, copy.size() );
	}

	@Test
	public void utilMapDoesTheSame()
	{
		com.welvitro.util.IntToObjectMap map = new com.welvitro.util.IntToObjectMap();
		map.put( 3, "three" );
		map.put( Integer.valueOf( 7 ), "seven" );
		assertEquals( "seven", map.get( 7 ) );
		assertEquals( "three", map.remove( Integer.valueOf( 3 ) ) );
		assertFalse( map.containsKey( 3 ) );
		assertEquals( 1, map.copy().keys().cardinality() );
	}

	@Test( expected = IndexOutOfBoundsException.class )
	public void refusesNegativeKeys()
	{
		// A negative key is expected to throw IndexOutOfBoundsException.
		new IntToObjectMap().put( -1, "minus one" );
	}
}
