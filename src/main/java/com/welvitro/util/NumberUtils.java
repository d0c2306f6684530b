package com.welvitro.util;

/**
 * Number parsing helpers.
 */
public final class NumberUtils
{
	private NumberUtils()
	{}

	/** @return the decimal value of the text, or the default when it does not parse */
	public static int parseInteger( String text, int defaultValue )
	{
		return org.apache.commons.lang.math.NumberUtils.toInt( text, defaultValue );
	}
}
