/*
 * Writes CSV rows cell by cell to a Writer, putting commas between cells and quoting any value
 * that contains a comma, line break or quote.
 */
package com.welvitro.io;

import com.welvitro.util.commons.ObjectUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

public class CsvWriter
{

	private final Writer writer;

	private int column = 0;

	private static final char[] CHARS_NEEDING_QUOTES = { ',', '\r', '\n', '"' };

	public CsvWriter( Writer writer )
	{
		this.writer = writer;
	}

	public void close() throws IOException
	{
		writer.close();
	}

	public void flush() throws IOException
	{
		writer.flush();
	}

	public void writeCell( Object data ) throws IOException
	{
		String value = ObjectUtils.toString( data );
		// The post-increment means the first cell of a row gets no comma, and writeEndOfLine
		// resets the count to zero.
		if( column++ > 0 )
			writer.write( ',' );
		// Quotes are doubled before the check, so a"b becomes "a""b" once wrapped.
		value = StringUtils.replace( value, "\"", "\"\"" );
		if( StringUtils.indexOfAny( value, CHARS_NEEDING_QUOTES ) >= 0 )
			value = "\"" + value + "\"";
		writer.write( value );
	}

	public void writeEndOfLine() throws IOException
	{
		writer.write( SystemUtils.LINE_SEPARATOR );
		column = 0;
	}

}
