/*
 * Models the three line-ending tokens CR, LF and CRLF as constants compared by their text. Static
 * helpers test whether a string is nothing but one line break and strip a single trailing line
 * break.
 */
package com.welvitro.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public final class LineEnding
{
	public final static LineEnding LINE_ENDING_CR = new LineEnding( "\r" );
	public final static LineEnding LINE_ENDING_LF = new LineEnding( "\n" );
	public final static LineEnding LINE_ENDING_CRLF = new LineEnding( "\r\n" );

	private final static Pattern emptyLinePattern = Pattern
			.compile( "(?:\n)|(?:\r\n)|(?:\r)" );

	private String token;

	private LineEnding( String lineEndingToken )
	{
		this.token = lineEndingToken;
	}

	public String getToken()
	{
		return token;
	}

	@Override
	public String toString()
	{
		return token;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( obj == null )
			return false;

		if( !( obj instanceof LineEnding ) )
			return false;

		return token.equals( ( ( LineEnding )obj ).token );
	}

	@Override
	public int hashCode()
	{
		return token.hashCode();
	}

	public static boolean isEmptyLine( String string )
	{
		// A null or empty string counts as an empty line. Otherwise matches() needs the whole
		// string to be exactly one break, so "\n\n" is not empty.
		if( StringUtils.isEmpty( string ) )
			return true;

		Matcher emptyLineMatcher = emptyLinePattern.matcher( string );
		return emptyLineMatcher.matches();
	}

	public static String removeLineEnding( String line )
	{
		// CRLF is checked before CR and LF, so "a\r\n" loses both characters and not just the \n.
		if( line.endsWith( LINE_ENDING_CRLF.toString() ) )
			return StringUtils.substringBeforeLast( line, LINE_ENDING_CRLF.toString() );

		if( line.endsWith( LINE_ENDING_CR.toString() ) )
			return StringUtils.substringBeforeLast( line, LINE_ENDING_CR.toString() );

		if( line.endsWith( LINE_ENDING_LF.toString() ) )
			return StringUtils.substringBeforeLast( line, LINE_ENDING_LF.toString() );

		return line;
	}

}
