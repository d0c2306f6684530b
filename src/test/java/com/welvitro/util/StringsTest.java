/*
 * Checks the Strings helpers: URL encoding, shortening, list joining, line splitting, command-line
 * tokens and quoting, range-limited searching, identifier building and escaping for MessageFormat
 * and script text. Each search takes a half-open range [start, end), so the end index is never
 * examined.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class StringsTest
{
	@Test
	public void encodesShortensJoinsAndSplits() throws Exception
	{
		// The é is encoded as its two UTF-8 bytes, and a space becomes "+".
		assertEquals( "a+b%26c%2F%C3%A9", Strings.urlEncode( "a b&c/é" ) );
		assertEquals( "a b&c", Strings.urlDecode( "a+b%26c" ) );
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put( "q", "a b" );
		params.put( "x", "1&2" );
		assertEquals( "q=a+b&x=1%262", Strings.urlParamsEncode( params ) );
		// Decoding the encoded query gives back the same map.
		assertEquals( params, Strings.urlParamsDecode( "q=a+b&x=1%262" ) );

		// The result is exactly 8 characters: 5 kept and 3 dots.
		assertEquals( "abcde...", Strings.getLimitedLengthString( "abcdefghijklmnop", 8 ) );
		// The expected text comes from the default NumberFormat, so the decimal separator follows
		// the locale.
		assertEquals( NumberFormat.getInstance().format( 1.2 ), Strings.truncateSize( 1.23456, 1 ) );
		// It keeps the first five characters and ends with three others, staying 8 characters
		// long.
		assertEquals( "abcde1d6", Strings.getUniqueShortString( "abcdefghijklmnop", 8 ) );
		// With the flag true the empty entry is skipped, and an empty input gives the supplied
		// "none".
		assertEquals( "a, b", Strings.getStringList( Arrays.asList( "a", "", "b" ), "none", ", ", true ) );
		assertEquals( "none", Strings.getStringList( Collections.emptyList(), "none", ", ", true ) );

		// CRLF, LF and CR each end a line, and the trailing CR adds no empty line.
		assertArrayEquals( new String[] { "a", "b", "c" }, Strings.breakIntoLines( "a\r\nb\nc\r" ) );
		assertArrayEquals( new String[] { "a\r\n", "b" }, Strings.breakIntoLinesWithEndings( new StringReader( "a\r\nb" ) ) );
		assertEquals( "one", Strings.getFirstLine( "one\ntwo" ) );
	}

	@Test
	public void tokenizesAndQuotesCommandLines()
	{
		assertEquals( Arrays.asList( "cmd", "two words", "x" ), Strings.listStringTokens( "cmd \"two words\" x", false ) );
		// With the flag true each token keeps its quotes.
		assertEquals( Arrays.asList( "cmd", "\"two words\"", "x" ), Strings.listStringTokens( "cmd \"two words\" x", true ) );
		assertEquals( "cmd \"two words\"", Strings.joinCommandLine( new String[] { "cmd", "two words" } ) );
		assertEquals( "say \\\"hi\\\"", Strings.escapeQuotes( "say \"hi\"" ) );
		assertEquals( "quoted", Strings.stripQuotes( "\"quoted\"" ) );
	}

	@Test
	public void searchesWithinHalfOpenRanges()
	{
		assertEquals( 5, Strings.indexOf( "abcabc", 'c', 3, 6 ) );
		// End index 5 is excluded, so the c at 5 is not found.
		assertEquals( -1, Strings.indexOf( "abcabc", 'c', 3, 5 ) );
		assertEquals( -1, Strings.lastIndexOf( "abcabc", 'c', 0, 2 ) );
		assertEquals( 5, Strings.lastIndexOf( "abcabc", 'c', 0, 6 ) );
		assertEquals( 1, Strings.indexOfAny( "abcabc", "cb", 0, 6 ) );
		// Searching [0,5) backwards for either letter finds the b at 4.
		assertEquals( 4, Strings.lastIndexOfAny( "abcabc", "ab", 0, 5 ) );
		// The c at 5 lies outside [0,5), so the c at 2 is found.
		assertEquals( 2, Strings.lastIndexOfAny( "abcabc", "c", 0, 5 ) );
	}

	@Test
	public void makesIdentifiersAndEscapes()
	{
		// Hyphens and spaces are removed and the letter after each is capitalised.
		assertEquals( "livesOfACat", Strings.toJavaIdentifier( "lives-of a cat" ) );
		// The case change inside HelloWorld adds no underscore; only the space does.
		assertEquals( "helloworld_foo", Strings.reduceToLowerUnderscores( "HelloWorld Foo" ) );
		assertEquals( "22nd", Strings.getOrdinalText( 22 ) );
		assertEquals( "x and y", Strings.substitute( "{0} and {1}", "x", "y" ) );
		// After escaping, MessageFormat prints the placeholders and the apostrophe as literal text
		// and ignores ARG.
		assertEquals( "x{0}y{0}z and it's {b}", MessageFormat.format( Strings.escapeForMessageFormat( "x{0}y{0}z and it's {b}" ), "ARG" ) );
		assertEquals( "{a} v", Strings.substitute( Strings.escapeForSubstitute( "{a}" ) + " {0}", "v" ) );
		// Stray braces and an apostrophe that are not valid placeholders also survive escaping.
		assertEquals( "{{ and {'{", MessageFormat.format( Strings.escapeForMessageFormat( "{{ and {'{" ), "ARG" ) );
		// The result is wrapped in double quotes, and "</" becomes "<\/" so it cannot end a script
		// element.
		assertEquals( "\"a'<\\/script>\"", Strings.encodeJsStringInScript( "a'</script>" ) );
	}
}
