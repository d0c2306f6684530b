/*
 * Holds the byte-order marks for UTF-32 and UTF-16 in both byte orders and for UTF-8, handing each
 * one out as a fresh array.
 */
package com.welvitro.util;

public final class UnicodeUtils {
	
	private UnicodeUtils() {
		// This is a static class
	}
		
	/**
	 * Arrays stay mutable even when the field is final, so these are never returned directly.
	 */
	private static final byte[] BOM_UTF32BE = {(byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF};
	private static final byte[] BOM_UTF32LE = {(byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00};
	private static final byte[] BOM_UTF16BE = {(byte) 0xFE, (byte) 0xFF};
	private static final byte[] BOM_UTF16LE = {(byte) 0xFF, (byte) 0xFE};
	private static final byte[] BOM_UTF8 = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
	
	/**
	 * Returns the Byte-Order-Mark for UTF-32BE.
	 */
	public static byte[] getBomUtf32BE() {
		// clone gives every caller its own copy, so writing into it cannot change the mark that
		// other callers receive.
		return BOM_UTF32BE.clone();
	}
	
	/**
	 * Returns the Byte-Order-Mark for UTF-32LE.
	 */
	public static byte[] getBomUtf32LE() {
		return BOM_UTF32LE.clone();
	}

	/**
	 * Returns the Byte-Order-Mark for UTF-16BE.
	 */
	public static byte[] getBomUtf16BE() {
		return BOM_UTF16BE.clone();
	}

	/**
	 * Returns the Byte-Order-Mark for UTF-16LE.
	 */
	public static byte[] getBomUtf16LE() {
		return BOM_UTF16LE.clone();
	}

	/**
	 * Returns the Byte-Order-Mark for UTF-8.
	 */
	public static byte[] getBomUtf8() {
		return BOM_UTF8.clone();
	}
	
}
