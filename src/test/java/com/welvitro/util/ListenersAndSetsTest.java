/*
 * Checks listener collections, which ignore a listener that is already present under their
 * comparison mode, and the sorted and string sets. ListenerList and ListenerMultiMap compare by
 * equals unless built with ComparisonMode.IDENTITY. SetByCompare keeps ordered unique values
 * including null, and StringSet's copy constructor gives an independent set.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ListenersAndSetsTest
{
	@Test
	public void listenerListSkipsEquivalentListeners()
	{
		ListenerList<String> equality = new ListenerList<String>();
		equality.add( "a" );
		// An equal but separate String is skipped under the default equality mode.
		equality.add( new String( "a" ) );
		equality.add( "b" );
		assertEquals( Arrays.asList( "a", "b" ), equality.getListeners() );
		// Removal also matches by equality, so the literal removes the first entry.
		equality.remove( "a" );
		assertEquals( Collections.singletonList( "b" ), equality.getListeners() );

		ListenerList<String> identity = new ListenerList<String>( ComparisonMode.IDENTITY );
		identity.add( "a" );
		identity.add( new String( "a" ) );
		// Identity mode keeps both, because they are different objects.
		assertEquals( 2, identity.size() );
	}

	@Test
	public void listenerMultiMapKeepsListsPerKey()
	{
		// In identity mode the keys are identities too, so k1 and k2 hold separate lists.
		ListenerMultiMap<String, String> map = new ListenerMultiMap<String, String>( ComparisonMode.IDENTITY );
		String k1 = new String( "k" );
		String k2 = new String( "k" );
		map.put( k1, "x" );
		map.put( k2, "y" );
		map.put( k1, "z" );
		// Adding z a second time under k1 is ignored.
		map.put( k1, "z" );
		assertEquals( Arrays.asList( "x", "z" ), map.getListeners( k1 ) );
		assertEquals( Arrays.asList( "y" ), map.getListeners( k2 ) );
		// The literal "k" is a third object and so has no listeners here.
		assertTrue( map.isEmpty( "k" ) );
		map.remove( k1, "x" );
		map.remove( k2, "y" );
		assertEquals( Arrays.asList( "z" ), map.getListeners( k1 ) );
		assertTrue( map.isEmpty( k2 ) );

		ListenerMultiMap<String, String> equality = new ListenerMultiMap<String, String>();
		equality.put( k1, "x" );
		equality.put( k2, "y" );
		// With equality, both puts land under one key in insertion order.
		assertEquals( Arrays.asList( "x", "y" ), equality.getListeners( "k" ) );
	}

	@Test( expected = IllegalArgumentException.class )
	public void refusesANullListener()
	{
		new ListenerList<String>().add( null );
	}

	@Test
	@SuppressWarnings( "unchecked" )
	public void setsKeepSortedOrAsStrings()
	{
		// Duplicates collapse, values are sorted, and null sorts before the strings.
		SetByCompare set = new SetByCompare( Arrays.asList( "b", null, "a", "b" ) );
		assertEquals( "[null, a, b]", set.toString() );
		assertTrue( set.contains( null ) );
		assertTrue( set.remove( "a" ) );
		// remove reports whether the value was present, so the second call is false.
		assertFalse( set.remove( "a" ) );
		set.retainAll( Arrays.asList( "b", "c" ) );
		assertEquals( "[b]", set.toString() );

		StringSet strings = new StringSet();
		strings.add( "x" );
		strings.add( "x" );
		StringSet copy = new StringSet( strings );
		copy.add( "y" );
		// The copy took y, but the original still has only its single x.
		assertEquals( 1, strings.size() );
		copy.removeAll( strings );
		assertArrayEquals( new String[] { "y" }, copy.toArray() );
	}
}
