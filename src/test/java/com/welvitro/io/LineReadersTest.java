/*
 * Exercises the line readers. SimpleLineReader keeps or drops line endings and a byte order mark.
 * SmartEndingsLineReader splits only on the first ending type it meets, even when the input
 * arrives in small pieces. BufferedLineReader looks ahead and takes lines back.
 * MultiplexedLineReader gives every client its own pass over one source, and DebuggingLineReader
 * echoes each read to standard error.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitro.util.Streams;

import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class LineReadersTest
{
	/**
	 * Reads until read returns null and wraps each line in brackets, so kept endings and the byte
	 * order mark show in the result.
	 */
	private static String readAll( SimpleLineReader reader ) throws Exception
	{
		StringBuilder lines = new StringBuilder();
		for( String line = reader.read(); line != null; line = reader.read() )
			lines.append( '[' ).append( line ).append( ']' );
		return lines.toString();
	}

	@Test
	public void readsLinesWithOrWithoutEndings() throws Exception
	{
		// The text starts with a byte order mark, mixes CR LF, CR and LF endings, and its last
		// line has no ending.
		String text = "\uFEFFa\r\nb\rc\nd";
		// By default the reader keeps both the mark and each line's own ending.
		assertEquals( "[\uFEFFa\r\n][b\r][c\n][d]", readAll( new SimpleLineReader( new StringReader( text ) ) ) );
		// The two false flags drop the mark and the endings. After reading to the end the getter
		// is false, because the last line, "d", had no ending.
		SimpleLineReader bare = new SimpleLineReader( new StringReader( text ), false, false );
		assertEquals( "[a][b][c][d]", readAll( bare ) );
		assertFalse( bare.getLastLineContainedLineEnding() );
		// a tiny buffer takes the slow path, with a CR LF split across fills
		assertEquals( "[ab\r\n][cd\r\n][e]", readAll( new SimpleLineReader( new StringReader( "ab\r\ncd\r\ne" ), true, true, 3 ) ) );
	}

	@Test
	public void splitsOnlyOnTheFirstEndingTypeFound() throws Exception
	{
		// CR LF is found first, so a later lone CR does not split a line: "b\rc\r\n" comes back as
		// one line.
		SmartEndingsLineReader reader = new SmartEndingsLineReader( new StringReader( "a\r\nb\rc\r\nd" ) );
		assertEquals( LineEnding.LINE_ENDING_CRLF, reader.getLineEndingType() );
		assertEquals( "a\r\n", reader.read() );
		assertEquals( "b\rc\r\n", reader.read() );
		assertEquals( "d", reader.read() );
		assertNull( reader.read() );

		// With a buffer of 2 the first CR LF is split across two fills, and the type is still
		// detected as CR LF.
		SmartEndingsLineReader lf = new SmartEndingsLineReader( new StringReader( "x\r\ny\n" ), 2 );
		assertEquals( "x\r\n", lf.read() );
		assertEquals( LineEnding.LINE_ENDING_CRLF, lf.getLineEndingType() );

		// a reader that gives one character a read, as a pipe may
		SmartEndingsLineReader trickle = new SmartEndingsLineReader( new FilterReader( new StringReader( "one\r\ntwo\r\nthree" ) )
		{
			@Override
			public int read( char[] cbuf, int off, int len ) throws IOException
			{
				// Caps every read at one character, so CR and LF reach the detection in separate
				// reads.
				return super.read( cbuf, off, Math.min( len, 1 ) );
			}
		} );
		assertEquals( "one\r\n", trickle.read() );
		assertEquals( LineEnding.LINE_ENDING_CRLF, trickle.getLineEndingType() );
		assertEquals( "two\r\n", trickle.read() );
		assertEquals( "three", trickle.read() );

		// removeLineEnding strips the trailing CR LF. A line holding only an ending counts as
		// empty, but one with a leading space does not.
		assertEquals( "b", LineEnding.removeLineEnding( "b\r\n" ) );
		assertTrue( LineEnding.isEmptyLine( "\r\n" ) );
		assertFalse( LineEnding.isEmptyLine( " \n" ) );
	}

	@Test
	public void buffersPutsBackAndSharesLines() throws Exception
	{
		// Passing the buffered reader back in yields a reader equal to it.
		BufferedLineReader buffered = BufferedLineReader.getBufferedLineReader( new StringArrayReader( new String[] { "one", "two", "three" } ) );
		assertEquals( buffered, BufferedLineReader.getBufferedLineReader( buffered ) );
		// peek counts from one and does not consume, so "two" is the second line ahead and
		// readLine still returns "one" next.
		assertEquals( "two", buffered.peek( 2 ) );
		assertEquals( "one", buffered.readLine() );
		// Putting back null makes the next readLine return null, yet reading goes on afterwards
		// with "two".
		buffered.putBack( null );
		assertNull( buffered.readLine() );
		assertEquals( "two", buffered.readLine() );
		assertEquals( "three", buffered.peek() );
		assertEquals( "three", buffered.readLine() );
		assertTrue( buffered.isAtEnd() );

		// Two clients share one source, and each sees every line on its own, so one client reading
		// ahead takes nothing from the other.
		MultiplexedLineReader multiplexed = new MultiplexedLineReader( new StringArrayReader( new String[] { "x", "y" } ), 2 );
		ILineReader[] clients = multiplexed.getClientReaders();
		assertEquals( "x", clients[0].readLine() );
		assertEquals( "y", clients[0].readLine() );
		// Closing client 0 leaves client 1 open, so areAnyReadersOpen stays true until client 1
		// reaches the end.
		clients[0].close();
		assertEquals( "x", clients[1].readLine() );
		assertTrue( multiplexed.areAnyReadersOpen() );
		// The debugging wrapper passes the read through and writes "readline: " plus the line to
		// standard error. Line separators in the capture are turned into LF so the check holds on
		// any platform.
		final ILineReader debugging = new DebuggingLineReader( clients[1] );
		assertEquals( "readline: y\n", Streams.captureStderr( new Runnable()
		{
			public void run()
			{
				try
				{
					debugging.readLine();
				}
				catch( Exception e )
				{
					// Runnable cannot throw checked exceptions, so the read's exception is
					// wrapped.
					throw new RuntimeException( e );
				}
			}
		} ).replace( System.lineSeparator(), "\n" ) );
		assertNull( clients[1].readLine() );
		assertFalse( multiplexed.areAnyReadersOpen() );
	}

	@Test( expected = IllegalArgumentException.class )
	public void peekRefusesANonPositiveCount() throws Exception
	{
		// A count of zero is refused, because peek counts from one.
		new BufferedLineReader( new StringArrayReader( new String[0] ) ).peek( 0 );
	}
}
