/*
 * Exercises the package's text-parsing helpers (columned tables, key/value lines and dash-template
 * tokenizing) and its small queue, ring, circular-list, separator and named-lock utilities. Each
 * test builds its own inputs and asserts on the outputs, so no state carries between tests.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitro.collections.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TextFieldsAndQueuesTest
{
	@Test
	public void parsesColumnedTextAndKeyValueLines() throws Exception
	{
		// The dash line fixes the column positions for the header and the rows. The test expects
		// only the two indented rows to become records: the unindented line and the line after the
		// blank one are not counted.
		ColumnedFields fields = ColumnedFields.parseColumnedFields( new String[] {
				"  Name   Size  Note",
				"  -----  ----  ----------",
				"  a.txt  12    first file",
				"no prefix line",
				"  b.txt  7",
				"",
				"  after the blank line" } );
		assertArrayEquals( new String[] { "Name", "Size", "Note" }, fields.getColumnNames() );
		List<HashMap<String, String>> records = fields.getRecords();
		assertEquals( 2, records.size() );
		Map<String, String> first = records.get( 0 );
		// The three fields are joined with "|" so one assertion checks every column, including the
		// last one keeping its inner space.
		assertEquals( "a.txt|12|first file", first.get( "Name" ) + "|" + first.get( "Size" ) + "|" + first.get( "Note" ) );
		// This row stops after its second column, so only the Name value is checked.
		assertEquals( "b.txt", records.get( 1 ).get( "Name" ) );
		// Input with no dash line is expected to give null rather than an empty result.
		assertNull( ColumnedFields.parseColumnedFields( new String[] { "Name", "no delimiter" } ) );

		// The split happens at the first '=' and both sides are trimmed, so " a = b=c " gives key
		// "a" and value "b=c".
		Pair<String, String> pair = ColumnedFields.parseEqualsDelimitedPair( " a = b=c " );
		assertEquals( "a|b=c", pair.getKey() + "|" + pair.getValue() );
		// A line whose key would be empty yields null, just as a line with no colon does.
		assertNull( ColumnedFields.parseColonDelimitedPair( ": value" ) );
		assertNull( ColumnedFields.parseColonDelimitedPair( "no colon" ) );
		List<Pair<String, String>> pairs = Arrays.asList( Pair.of( "k1", "v1" ), Pair.of( "k2", "v2" ) );
		assertEquals( Arrays.asList( "k1", "k2" ), ColumnedFields.getKeys( pairs ) );
		assertEquals( Arrays.asList( "v1", "v2" ), ColumnedFields.getValues( pairs ) );

		// "- -- --" defines columns starting at offsets 0, 2 and 5. The last parsed field runs to
		// the end of the line, which gives "zzzzz".
		TemplateStringTokenizer tokenizer = ColumnedFields.parseDelimiter( "- -- --" );
		assertArrayEquals( new String[] { "x", "yy", "zzzzz" }, tokenizer.parse( "x yy zzzzz", false ) );
		// In "a b c", the 'c' at offset 4 lies in the gap before the third column and is dropped.
		// The third column starts past the end of the text, so that field is empty.
		assertArrayEquals( new String[] { "a", "b", "" }, tokenizer.parseNoWhitespace( "a b c" ) );
		int[] token = new int[2];
		// Offset 4 is expected to resolve to the second dash run, reported as start 2 and end 4 in
		// the two-slot array.
		assertTrue( tokenizer.findTokenAtOffset( 4, token ) );
		assertArrayEquals( new int[] { 2, 4 }, token );
		// A template made only of spaces has no columns, so parsing yields an empty array.
		assertEquals( 0, ColumnedFields.parseDelimiter( "   " ).parse( "x yy", false ).length );
	}

	@Test
	public void queuesRingsCirclesAndSeparates()
	{
		// With capacity 2, a third enqueue must throw while the queue is full. After one dequeue
		// there is room again, and order stays first-in first-out.
		FastQueue<Integer> queue = new FastQueue<Integer>( 2 );
		queue.enqueue( 1 );
		queue.enqueue( 2 );
		try
		{
			queue.enqueue( 3 );
			fail();
		}
		catch( IllegalStateException expected )
		{}
		assertEquals( Integer.valueOf( 1 ), queue.dequeue() );
		queue.enqueue( 3 );
		assertEquals( Integer.valueOf( 2 ), queue.dequeue() );
		assertEquals( Integer.valueOf( 3 ), queue.dequeue() );
		// Dequeuing from an empty queue returns null instead of throwing.
		assertNull( queue.dequeue() );

		// Once the capacity of 2 is reached, each enqueue overwrites the oldest entry. After 1
		// through 5 only 4 and 5 remain, so 4 comes out first.
		FastRingBuffer<Integer> ring = new FastRingBuffer<Integer>( 2 );
		for( int i = 1; i <= 5; i++ )
			ring.enqueue( i );
		assertEquals( 2, ring.size() );
		assertEquals( Integer.valueOf( 4 ), ring.dequeue() );

		// toString shows the current element in brackets, and before any next() call there is
		// none. The third next() wraps around to "a".
		CircularList<String> circle = new CircularList<String>( "a", "b" );
		assertEquals( "a,b", circle.toString() );
		assertEquals( "a", circle.next() );
		assertEquals( "b", circle.next() );
		assertEquals( "a", circle.next() );
		assertEquals( "[a],b", circle.toString() );

		// The expected result has no leading ", ", so the separator's first toString must be empty
		// and every later one ", ".
		Separator separator = new Separator( ", " );
		StringBuilder list = new StringBuilder();
		for( String s : new String[] { "x", "y", "z" } )
			list.append( separator ).append( s );
		assertEquals( "x, y, z", list.toString() );
	}

	@Test( expected = IllegalStateException.class )
	public void circularListNeedsNextBeforeCurrent()
	{
		new CircularList<String>( "a" ).current();
	}

	@Test
	public void runsUnderNamedLocks() throws Exception
	{
		// The list of names is unordered and contains "a" twice. All eight threads must still
		// finish, so the duplicate must not block the thread itself.
		final SimpleNamedLockService locks = new SimpleNamedLockService( 4 );
		final AtomicInteger inside = new AtomicInteger();
		final List<Integer> seen = new ArrayList<Integer>();
		Runnable work = new Runnable()
		{
			public void run()
			{
				locks.withLocks( Arrays.asList( "b", "a", "a" ), new Runnable()
				{
					public void run()
					{
						// ArrayList is not thread-safe, so appends from the eight threads are
						// serialised on the list.
						synchronized( seen )
						{
							seen.add( inside.incrementAndGet() );
						}
						// Yielding inside the guarded section widens the window in which an
						// overlapping thread would push the counter to 2.
						Thread.yield();
						inside.decrementAndGet();
					}
				} );
			}
		};
		List<Thread> threads = new ArrayList<Thread>();
		for( int i = 0; i < 8; i++ )
			threads.add( new Thread( work ) );
		for( Thread thread : threads )
			thread.start();
		for( Thread thread : threads )
			thread.join();
		// Every recorded value being 1 shows that no two threads were ever inside the guarded work
		// at the same time.
		assertEquals( Arrays.asList( 1, 1, 1, 1, 1, 1, 1, 1 ), seen );

		try
		{
			locks.withLock( "a", new Runnable()
			{
				public void run()
				{
					throw new IllegalStateException( "inside" );
				}
			} );
			fail();
		}
		catch( IllegalStateException e )
		{
			// "a".hashCode() is 97, and 97 % 4 selects stripe 1. That stripe must be free again
			// after the task threw, which means the lock is released on the failure path.
			assertTrue( locks.locks["a".hashCode() % 4].tryLock() );
		}
	}

	@Test( expected = IllegalArgumentException.class )
	public void lockServiceRefusesZeroLocks()
	{
		new SimpleNamedLockService( 0 );
	}
}
