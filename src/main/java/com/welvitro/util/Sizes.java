package com.welvitro.util;

/**
 * Useful for storing constants that are commonly used to represent 
 * the size of collections or maps.
 *
 */
public interface Sizes {
	static final int TENS = 30;
	static final int HUNDREDS = 300;
	static final int THOUSANDS = 3000;
	static final int TENS_OF_THOUSANDS = 30000;
	static final int HUNDREDS_OF_THOUSANDS = 300000;
}
