/*
 * Checks StringBuilderWriter's chained print and println calls, reading that text back through
 * StringBuilderReader, and how LineWriter behaves once closed.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class StringBuilderReaderWriterTest
{
	@Test
	public void writesAndReadsBackThroughAStringBuilder() throws Exception
	{
		StringBuilderWriter writer = new StringBuilderWriter();
		// print with 6 and 11 writes characters 6 to 10 of "hello world", that is "world", and
		// each println ends with the system line separator.
		writer.print( "hello world", 6, 11 ).print( "!" ).println( " x" ).println();
		String nl = System.lineSeparator();
		assertEquals( "world! x" + nl + nl, writer.toString() );

		StringBuilderReader reader = new StringBuilderReader( new StringBuilder( writer.toString() ) );
		assertEquals( writer.toString(), IOUtils.toString( reader ) );
		// Once all text has been read, read returns -1.
		assertEquals( -1, reader.read() );
	}

	@Test
	public void lineWriterWritesLinesUntilClosed() throws Exception
	{
		StringWriter out = new StringWriter();
		LineWriter lines = new LineWriter( out, "\n" );
		assertTrue( lines.write( "one" ) );
		assertTrue( lines.write( "two" ) );
		lines.close();
		// After close, write returns false and adds nothing, and each earlier line ended with the
		// "\n" given to the constructor.
		assertFalse( lines.write( "three" ) );
		assertEquals( "one\ntwo\n", out.toString() );
	}
}
