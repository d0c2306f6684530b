package com.welvitro.text;

public interface ContentEncoder
{
	/**
	 * Encodes the raw text according to the encoding scheme defined by the
	 * encoder.
	 * 
	 * @param rawString
	 *            arbitrary text
	 * @return encoded string
	 */
	String encode(String rawString);
}
