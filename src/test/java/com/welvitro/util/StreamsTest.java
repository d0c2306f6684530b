/*
 * Checks the stream helpers: reading and skipping until the buffer or count is satisfied or the
 * stream ends, capturing standard output, and draining readers and byte streams on a separate
 * thread. Every stream is built from in-memory bytes, so the results are exact.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamsTest
{
	@Test
	public void readsAndSkipsUpToTheEnd() throws Exception
	{
		// The wrapper supports mark even though it is not known to wrap a markable stream.
		InputStream in = Streams.getMarkableInputStream( new ByteArrayInputStream( "abcdef".getBytes( StandardCharsets.US_ASCII ) ) );
		assertTrue( in.markSupported() );
		byte[] buf = new byte[4];
		// readAll keeps reading until the buffer is full: 4 bytes, then the 2 left, then -1 at the
		// end.
		assertEquals( 4, Streams.readAll( in, buf ) );
		assertEquals( 2, Streams.readAll( in, buf ) );
		assertEquals( -1, Streams.readAll( in, buf ) );
	}

	/**
	 * The timeout fails the test instead of hanging if skipping never stops at the end.
	 */
	@Test( timeout = 5000 )
	public void skipAllStopsAtTheEnd() throws Exception
	{
		// Only 3 of the 10 requested bytes exist, so 3 are skipped.
		assertEquals( 3, Streams.skipAll( new ByteArrayInputStream( new byte[3] ), 10 ) );
		// An empty stream gives -1 rather than 0.
		assertEquals( -1, Streams.skipAll( new ByteArrayInputStream( new byte[0] ), 10 ) );
	}

	@Test
	public void capturesStdoutAndDrainsStreams() throws Exception
	{
		assertEquals( "hi", Streams.captureStdout( new Runnable()
		{
			public void run()
			{
				System.out.print( "hi" );
			}
		} ) );

		StreamDrainer chars = new StreamDrainer( new InputStreamReader( new ByteArrayInputStream( "text".getBytes( StandardCharsets.UTF_8 ) ) ) );
		new Thread( chars ).start();
		// waitUntilFinished blocks until the drainer thread has read the whole reader, so the
		// buffer is complete here.
		chars.waitUntilFinished();
		assertEquals( "text", chars.getBuffer().toString() );

		ByteStreamDrainer bytes = new ByteStreamDrainer( new ByteArrayInputStream( new byte[] { 1, 2 } ) );
		Thread thread = new Thread( bytes );
		thread.start();
		// Joining the thread ensures every byte has been collected before getBytes.
		thread.join();
		assertArrayEquals( new byte[] { 1, 2 }, bytes.getBytes() );
	}
}
