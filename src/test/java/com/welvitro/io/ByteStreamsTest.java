/*
 * Tests a stream whose bytes can be peeked and put back and whose lines end in CR, LF or CRLF, a
 * stream counting bytes read against a known length, and one that leaves its target open on close.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ByteStreamsTest
{
	private static ByteArrayInputStream bytes( String text )
	{
		// ISO-8859-1 maps every char to one byte, so a test string gives exactly its own bytes.
		return new ByteArrayInputStream( text.getBytes( StandardCharsets.ISO_8859_1 ) );
	}

	@Test
	public void putsBackBytesAndReadsByteLines() throws Exception
	{
		PutbackInputStream in = new PutbackInputStream( bytes( "ab\r\ncd\ref\n\ngh" ) );
		assertEquals( 'a', in.peek() );
		assertEquals( 'a', in.read() );
		// A put-back byte is read next, and 0xff comes back as 255, not -1.
		in.putback( 0xff );
		assertEquals( 0xff, in.read() );
		in.putback( new byte[] { 'x', 'y' } );
		// Put-back bytes come before the rest of the stream, so they join the remaining b in one
		// line.
		assertEquals( "xyb", in.readLineAsString() );
		assertEquals( "cd", in.readLineAsString() );
		assertEquals( "ef", in.readLineAsString() );
		// The LF right after ef's LF gives an empty line.
		assertEquals( "", in.readLineAsString() );
		assertEquals( "gh", in.readLineAsString() );
		// At end of stream a line read returns null.
		assertNull( in.readLineAsBytes() );

		PutbackInputStream byteAtATime = new PutbackInputStream( new FilterInputStream( bytes( "hello\nworld" ) )
		{
			@Override
			public int read( byte[] b, int off, int len ) throws IOException
			{
				// Returns at most one byte per read, so each line spans several reads.
				return super.read( b, off, Math.min( len, 1 ) );
			}
		} );
		assertEquals( "hello", byteAtATime.readLineAsString() );
		assertEquals( "world", byteAtATime.readLineAsString() );
	}

	@Test
	public void countsBytesReadAgainstTheKnownLength() throws Exception
	{
		InputStreamWithKnownLength in = new InputStreamWithKnownLength( bytes( "abcdefgh" ), 8 );
		in.read();
		in.read( new byte[3] );
		in.skip( 2 );
		assertEquals( 6, in.getNumBytesRead() );
		in.close();
		// Close is expected to count the two unread bytes, bringing the count to the length of 8.
		assertEquals( 8, in.getNumBytesRead() );
		assertEquals( 8, in.getNumBytesTotal() );
	}

	@Test
	public void ignoreCloseKeepsTheStreamOpen() throws Exception
	{
		final boolean[] closed = { false };
		ByteArrayOutputStream target = new ByteArrayOutputStream()
		{
			@Override
			public void close()
			{
				closed[0] = true;
			}
		};
		OutputStream out = new IgnoreCloseOutputStream( target );
		out.write( "hi".getBytes( StandardCharsets.US_ASCII ) );
		out.write( '!' );
		out.close();
		assertEquals( "hi!", target.toString( "US-ASCII" ) );
		assertFalse( closed[0] );
	}
}
