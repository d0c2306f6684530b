/*
 * Builds strings in a growable char array where len counts the used chars and buf may be longer.
 * Each append and insert checks whether the new length would reach buf.length and calls expand
 * first, which more than doubles the array. Null strings, buffers and objects are appended as the
 * text "null", and the results read only the first len chars.
 */
package com.welvitro.util;

/**
 * A fast StringBuffer designed to provide fast String creation with minimum overhead.
 * This class doesn't implement all of StringBuffer's functionality - in particular, only "append" and "insert" methods
 * expand the buffer's length.
 */
public final class SmartStringBuffer {

	private char[] buf;
	private int len;

	public static final String NULL_PLACEHOLDER = "null";

	public SmartStringBuffer() {
		this(128);
	}

	public SmartStringBuffer(int capacity) {
		buf = new char[capacity];
		len = 0;
	}

	public SmartStringBuffer(String str) {
		buf = str.toCharArray();
		// buf is filled exactly here, so the first append forces expand.
		len = str.length();
	}

	public int length() {
		return len;
	}

	public String toString() {
		return String.copyValueOf(buf, 0, len);
	}

	public char[] toCharArray() {
		char[] result = new char[len];
		System.arraycopy(buf, 0, result, 0, len);
		return result;
	}

	public char charAt(int idx) {
		return buf[idx];
	}

	public int indexOf(char ch) {
		return indexOf(0, ch);
	}

	public int indexOf(int offset, char ch) {
		int max = len;
		// The scan stops at len, so chars left past it by delete are never matched.
		for(int i = offset; i < max; i++) {
			if(buf[i] == ch)
				return i;
		}
		return -1;
	}

	public SmartStringBuffer append(char ch) {
		// Using >= keeps at least one unused slot after the data, e.g. buf 128 and len 127 already
		// triggers expand.
		if(len + 1 >= buf.length)
			expand(1);
		
		buf[len++] = ch;
		return this;
	}

	public SmartStringBuffer append(int x) {
		return append(Integer.toString(x));
	}

	public SmartStringBuffer append(long x) {
		return append(Long.toString(x));
	}

	public SmartStringBuffer append(float x) {
		return append(Float.toString(x));
	}

	public SmartStringBuffer append(double x) {
		return append(Double.toString(x));
	}

	public SmartStringBuffer append(boolean x) {
		return append(Boolean.toString(x));
	}

	public SmartStringBuffer append(String str) {
		if(str == null)
			str = NULL_PLACEHOLDER;

		int n = str.length();
		if(n > 0) {
			int newLen = len + n;
			if(newLen >= buf.length)
				expand(n);
			str.getChars(0, n, buf, len);
			len = newLen;
		}

		return this;
	}

	public SmartStringBuffer append(char[] chars) {
		int n = chars.length;
		if(n > 0) {
			if(len + n >= buf.length)
				expand(n);
			System.arraycopy(chars, 0, buf, len, n);
			len += n;
		}

		return this;
	}

	public SmartStringBuffer append(SmartStringBuffer src) {
		if(src == null)
			return append(NULL_PLACEHOLDER);
  
		int n = src.len;
		if(n > 0) {
			if(len + n >= buf.length)
				expand(n);
			System.arraycopy(src.buf, 0, buf, len, n);
			len += n;
		}

		return this;
	}

	public SmartStringBuffer append(Object obj) {
		if(obj == null)
			return append(NULL_PLACEHOLDER);
		else
			return append(obj.toString());
	}

	public void insert(int offset, String str) {
		if(str == null)
			str = NULL_PLACEHOLDER;

		int n = str.length();
		if(n > 0) {
			// Growth must come before the shift, since the copy writes up to index len+n-1.
			if(len + n >= buf.length)
				expand(n);
			// move the remainder if need be
			System.arraycopy(buf, offset, buf, offset + n, len - offset);
			str.getChars(0, n, buf, offset);
			len += n;
		}
	}

	public void delete(int start, int end) {
		// Only a non-empty range changes anything, e.g. "abcdef" with delete(1,3) shifts "def"
		// left to give "adef" and len drops from 6 to 4.
		if(end > start) {
			// move the remainder
			System.arraycopy(buf, end, buf, start, len - end);
			len -= (end - start);
		}
	}

	public void replace(int start, int end, String str) {
		// An equal-length replacement overwrites in place, and any other length deletes and then
		// inserts, shifting the tail twice.
		if(end - start == str.length())
			str.getChars(0, end - start, buf, start);
		else {
			delete(start, end);
			insert(start, str);
		}
	}

	private void expand(int numExtraChars) {
		// debt counts the missing chars plus the spare slot, e.g. buf 128, len 127, one extra char
		// gives debt 1 and a new size of (128+1)*2 = 258.
		int debt = len + numExtraChars - buf.length + 1;
		if(debt > 0) {
			int newSize = (buf.length + debt) * 2;
			char[] newBuf = new char[newSize];
			System.arraycopy(buf, 0, newBuf, 0, len);
			buf = newBuf;
		}
	}

}
