package com.welvitro.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and hexadecimal text of bytes.
 */
public final class Hashing
{
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private Hashing()
	{}

	/**
	 * @return the bytes that the text gives two hex digits each, high nibble first, or null when a
	 *         character is not a hex digit
	 */
	public static byte[] getBytesFromHex( String hex )
	{
		if( hex.length() % 2 != 0 )
			return null;
		byte[] bytes = new byte[hex.length() / 2];
		for( int i = 0; i < bytes.length; i++ )
		{
			int high = Character.digit( hex.charAt( 2 * i ), 16 );
			int low = Character.digit( hex.charAt( 2 * i + 1 ), 16 );
			if( high < 0 || low < 0 )
				return null;
			bytes[i] = (byte)( ( high << 4 ) | low );
		}
		return bytes;
	}

	/** @return the 16-byte MD5 digest of the data */
	public static byte[] getMD5Bytes( byte[] data )
	{
		try
		{
			return MessageDigest.getInstance( "MD5" ).digest( data );
		}
		catch( NoSuchAlgorithmException e )
		{
			throw new IllegalStateException( e );
		}
	}

	/** @return two lowercase hex digits a byte, with no separator */
	public static String getHexFromBytes( byte[] data )
	{
		return getHexFromBytes( data, "", 1 );
	}

	/** @return two lowercase hex digits a byte, with the separator between each group of bytes */
	public static String getHexFromBytes( byte[] data, String separator, int group )
	{
		StringBuilder hex = new StringBuilder( data.length * ( 2 + separator.length() ) );
		for( int i = 0; i < data.length; i++ )
		{
			if( i > 0 && i % group == 0 )
				hex.append( separator );
			hex.append( HEX_DIGITS[( data[i] >> 4 ) & 0xf] ).append( HEX_DIGITS[data[i] & 0xf] );
		}
		return hex.toString();
	}

	/** @return the MD5 digest of the text's UTF-8 bytes as 32 hex digits */
	public static String getMD5Ascii( String text )
	{
		return getHexFromBytes( getMD5Bytes( text.getBytes( StandardCharsets.UTF_8 ) ) );
	}
}
