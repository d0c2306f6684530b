/*
 * Tests a partial ordering that lists nodes after their dependencies and refuses cycles, a zip
 * that stops at the shorter iterable, an Iterable over an Iterator with null defaulting to empty,
 * and a binary search over an increasing int function.
 */
package com.welvitro.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvitro.collections.PartialOrdering.IPartiallyOrdered;
import com.welvitro.util.SmartBearUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class OrderingAndIterationTest
{
	/**
	 * A graph node whose dependency list is handed back as its dependants for the ordering.
	 */
	private static final class Node implements IPartiallyOrdered<Node>
	{
		final String name;
		final List<Node> dependencies = new ArrayList<Node>();

		Node( String name, Node... dependencies )
		{
			this.name = name;
			this.dependencies.addAll( Arrays.asList( dependencies ) );
		}

		public Collection<Node> getDependants()
		{
			return dependencies;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

	@Test
	public void ordersNodesAfterTheirDependencies()
	{
		Node c = new Node( "c" );
		Node b = new Node( "b", c );
		Node a = new Node( "a", b, c );
		// a needs b and c, and b needs c; c is reached both directly and through b yet appears
		// once, first.
		assertEquals( "[c, b, a]", PartialOrdering.getNodeOrdering( Arrays.asList( a, b ) ).toString() );
	}

	@Test( expected = IllegalArgumentException.class )
	public void refusesACircularDependency()
	{
		Node a = new Node( "a" );
		Node b = new Node( "b", a );
		// Adding b to a's dependencies after construction makes a and b depend on each other.
		a.dependencies.add( b );
		PartialOrdering.getNodeOrdering( Collections.singletonList( a ) );
	}

	@Test
	public void zipsTwoIterablesUpToTheShorter()
	{
		StringBuilder pairs = new StringBuilder();
		for( Pair<String, Integer> pair : Zip.iterable( Arrays.asList( "a", "b", "c" ), Arrays.asList( 1, 2 ) ) )
			pairs.append( pair.getKey() ).append( pair.getValue() );
		assertEquals( "a1b2", pairs.toString() );
		// An empty first side gives an iterator with nothing to yield.
		assertFalse( Zip.iterator( Collections.emptyList(), Arrays.asList( 1 ) ).hasNext() );
	}

	@Test
	public void wrapsAnIteratorAndDefaultsNullToEmpty()
	{
		Iterator<String> iterator = Arrays.asList( "x", "y" ).iterator();
		StringBuilder seen = new StringBuilder();
		for( String s : new IterableIterator<String>( iterator ) )
			seen.append( s );
		assertEquals( "xy", seen.toString() );

		assertFalse( SmartBearUtils.<String> defaultIterable( null ).iterator().hasNext() );
		assertFalse( SmartBearUtils.<String> defaultIterator( null ).hasNext() );
		// A non-null iterator is expected back unchanged.
		assertEquals( iterator, SmartBearUtils.defaultIterator( iterator ) );
	}

	@Test
	public void binarySearchFindsTheValueOrWhereItWouldBe()
	{
		MonotonicallyIncreasingIntegerFunction twice = new MonotonicallyIncreasingIntegerFunction()
		{
			@Override
			public int f( int n )
			{
				return 2 * n;
			}
		};
		// f(4) is 8, so the key 4 comes back with the value 8.
		Pair<Integer, Integer> found = twice.binarySearch( 8, 0, 10 );
		assertEquals( "4 8", found.getKey() + " " + found.getValue() );
		// 5 lies between f(2)=4 and f(3)=6; the expected pair is 3 and 6, the first n whose value
		// is at least 5.
		Pair<Integer, Integer> between = twice.binarySearch( 5, 0, 10 );
		assertEquals( "3 6", between.getKey() + " " + between.getValue() );

		final int[] values = { 1, 3, 5 };
		Pair<Integer, Integer> past = new MonotonicallyIncreasingIntegerFunction()
		{
			@Override
			public int f( int n )
			{
				return values[n];
			}
		}.binarySearch( 9, 0, 2 );
		// 9 exceeds f(0), f(1) and f(2); the expected key is 3, one past the range, with a null
		// value.
		assertEquals( "3 null", past.getKey() + " " + past.getValue() );
	}

	@Test( expected = IllegalArgumentException.class )
	public void binarySearchRefusesAnEmptyRange()
	{
		// The range from 5 down to 4 is empty and is expected to throw IllegalArgumentException.
		new MonotonicallyIncreasingIntegerFunction()
		{
			@Override
			public int f( int n )
			{
				return n;
			}
		}.binarySearch( 1, 5, 4 );
	}
}
