/*
 * Checks that CsvWriter separates cells with commas, quotes cells that hold a comma, newline or
 * quote, doubles any inner quote, writes null as an empty cell and ends a row with the platform
 * line separator, with none after the last row.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.commons.lang.SystemUtils;
import org.junit.Test;

public class CsvWriterTest
{
	@Test
	public void writesCellsAndQuotesThoseThatNeedIt() throws Exception
	{
		StringWriter out = new StringWriter();
		CsvWriter csv = new CsvWriter( out );
		csv.writeCell( "plain" );
		csv.writeCell( "a,b" );
		csv.writeCell( "two\nlines" );
		csv.writeCell( "a\"b" );
		csv.writeCell( null );
		csv.writeCell( 7 );
		csv.writeEndOfLine();
		csv.writeCell( "next" );
		csv.close();
		assertEquals( "plain,\"a,b\",\"two\nlines\",\"a\"\"b\",,7" + SystemUtils.LINE_SEPARATOR + "next", out.toString() );
	}
}
