/*
 * Exercises the typed streams. Sources are built from arrays, iterators or nothing, and are
 * wrapped with logging, progress and a buffer that peeks and takes elements back. They can also be
 * iterated, shared among several clients or visited until the visitor stops. Each stream signals
 * its end by returning null from read.
 */
package com.welvitro.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.logging.impl.NoOpLog;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

public class TypedStreamsTest
{
	@Test
	public void readsWrapsAndBuffersTypedStreams() throws Exception
	{
		assertEquals( Arrays.asList( "a", "b" ), TypedInputStreamUtils.readAll( ArrayTypedInputStream.create( "a", "b" ) ) );
		final int[] worked = { 0 };
		// The chain is progress over logging over an iterator source, and the monitor gets one
		// unit per element and one more when the end is reached.
		ITypedInputStream<String> chain = new ProgressTypedInputStream<String>(
				new LoggedTypedInputStream<String>( new IteratorTypedInputStream<String>( Arrays.asList( "x", "y", "z" ) ), new NoOpLog() ),
				new NullProgressMonitor()
				{
					@Override
					public void worked( int work )
					{
						worked[0] += work;
					}
				} );
		BufferedTypedInputStream<String> buffered = BufferedTypedInputStream.createBuffered( chain );
		// peek(2) looks two elements ahead without consuming, so read still returns "x".
		assertEquals( "y", buffered.peek( 2 ) );
		assertEquals( "x", buffered.read() );
		// Pushed-back elements come out first, in the order given, before the rest of the stream.
		buffered.pushBack( "w", "v" );
		assertEquals( Arrays.asList( "w", "v", "y", "z" ), TypedInputStreamUtils.readAllAndCloseAlways( buffered ) );
		assertEquals( 4, worked[0] ); // x, y, z and the end
		assertTrue( buffered.isAtEnd() );
		assertNull( new EmptyTypedInputStream<String>().read() );
	}

	@Test
	public void iteratesAndSharesAmongReaders() throws Exception
	{
		List<String> seen = new ArrayList<String>();
		for( String s : IterableTypedInputStream.wrap( ArrayTypedInputStream.create( "p", "q" ) ) )
			seen.add( s );
		assertEquals( Arrays.asList( "p", "q" ), seen );

		// Each client reads the full sequence on its own, and the multiplexer reports an open
		// reader until the last client has read to the end.
		MultiplexedTypedInputStream<Integer> multiplexed = new MultiplexedTypedInputStream<Integer>( ArrayTypedInputStream.create( 1, 2 ), 2 );
		assertEquals( Arrays.asList( 1, 2 ), TypedInputStreamUtils.readAll( multiplexed.getClientReader( 0 ) ) );
		assertTrue( multiplexed.areAnyReadersOpen() );
		assertEquals( Arrays.asList( 1, 2 ), TypedInputStreamUtils.readAll( multiplexed.getClientReader( 1 ) ) );
		assertFalse( multiplexed.areAnyReadersOpen() );
	}

	@Test( expected = NoSuchElementException.class )
	public void iteratorRefusesToGoPastTheEnd()
	{
		// After the only element hasNext is false, so a further next throws
		// NoSuchElementException.
		Iterator<String> iterator = TypedInputStreamIterator.wrap( ArrayTypedInputStream.create( "only" ) );
		assertEquals( "only", iterator.next() );
		assertFalse( iterator.hasNext() );
		iterator.next();
	}

	@Test
	public void visitorStopsAndLearnsWhetherItAborted() throws Exception
	{
		final List<String> visited = new ArrayList<String>();
		final boolean[] aborted = { false };
		// Returning false for "stop" ends the visit before "c", and acceptClosed then gets true.
		TypedInputStreamUtils.visitAndCloseAlways( ArrayTypedInputStream.create( "a", "stop", "c" ), new NullStreamVisitor<String>()
		{
			@Override
			public boolean accept( String obj )
			{
				visited.add( obj );
				return !obj.equals( "stop" );
			}

			@Override
			public void acceptClosed( boolean wasAborted )
			{
				aborted[0] = wasAborted;
			}
		} );
		assertEquals( Arrays.asList( "a", "stop" ), visited );
		assertTrue( aborted[0] );
		// write on the null output stream returns true for any element.
		assertTrue( new NullTypedOutputStream<String>().write( "anything" ) );
	}
}
