/*
 * Checks that MultiEncodingReader chooses a decoding from UTF-16 byte order marks, an XML encoding
 * declaration or the bytes themselves, falls back to a single-byte reading when the bytes are not
 * valid UTF-8, and keeps characters intact when its reads split them.
 */
package com.welvitro.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class MultiEncodingReaderTest
{
	/**
	 * Casts each int to a byte so values above 0x7f can be written as plain hex.
	 */
	private static byte[] bytes( int... values )
	{
		byte[] result = new byte[values.length];
		for( int i = 0; i < values.length; i++ )
			result[i] = (byte)values[i];
		return result;
	}

	@Test
	public void decodesEachEncodingByItsMarks() throws Exception
	{
		assertEquals( "café", MultiEncodingReader.convertToString( "café".getBytes( StandardCharsets.UTF_8 ) ) );
		// FF FE starts little-endian UTF-16 and FE FF big-endian; the mark itself does not appear
		// in the result.
		assertEquals( "hé", MultiEncodingReader.convertToString( bytes( 0xff, 0xfe, 'h', 0, 0xe9, 0 ) ) );
		assertEquals( "hé", MultiEncodingReader.convertToString( bytes( 0xfe, 0xff, 0, 'h', 0, 0xe9 ) ) );
		// The declared ISO-8859-1 decides how the é byte is read, and the declaration stays in the
		// text.
		assertEquals( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>é", MultiEncodingReader.convertToString(
				"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>é".getBytes( StandardCharsets.ISO_8859_1 ) ) );
		// E9 E0 is not valid UTF-8, so each byte is read as one character.
		assertEquals( "é\u00e0 b", MultiEncodingReader.convertToString( bytes( 0xe9, 0xe0, ' ', 'b' ) ) );
		assertEquals( "noon\nJosé\n", MultiEncodingReader.convertToString( "noon\nJosé\n".getBytes( StandardCharsets.ISO_8859_1 ) ) );
		assertArrayEquals( new String[] { "a", "b" },
				MultiEncodingReader.convertToLines( new ByteArrayInputStream( "a\r\nb".getBytes( StandardCharsets.UTF_8 ) ), true ) );

		char[] a = new char[253];
		Arrays.fill( a, 'a' );
		// The surrogate pair encodes to four UTF-8 bytes at offsets 253 to 256, where the
		// lookahead named in the variable cuts them. The decoded string must still match.
		String cutByTheLookahead = new String( a ) + "\uD83D\uDE00";
		assertEquals( cutByTheLookahead, MultiEncodingReader.convertToString( cutByTheLookahead.getBytes( StandardCharsets.UTF_8 ) ) );
	}

	/**
	 * The cut-off final byte E9 is dropped, giving "caf", and the timeout fails the test if
	 * decoding never ends.
	 */
	@Test( timeout = 5000 )
	public void endsWhenTheLastUtf8CharacterIsCutOff()
	{
		assertEquals( "caf", MultiEncodingReader.convertToString( bytes( 0x63, 0x61, 0x66, 0xe9 ) ) );
	}

	@Test
	public void keepsEveryByteWhenFallingBackAfterACharacterCarriedOverTheBuffer() throws Exception
	{
		// With 8191 'a' bytes, C3 falls at offset 8191 and A9 at 8192, so é is carried over the
		// buffer. The lone E9 after "XYZ" then forces the fallback, which must still keep every
		// earlier byte.
		byte[] a = new byte[8191];
		Arrays.fill( a, (byte)'a' );
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write( a );
		data.write( bytes( 0xc3, 0xa9, 'X', 'Y', 'Z', 0xe9, '1', '2', '3' ) );
		assertEquals( new String( a, StandardCharsets.US_ASCII ) + "éXYZé123", MultiEncodingReader.convertToString( data.toByteArray() ) );
	}
}
