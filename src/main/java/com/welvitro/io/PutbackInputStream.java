package com.welvitro.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.apache.commons.lang.ArrayUtils;

/**
 * This class represents a stream for input, which can be used to "putback" bytes at any time.<br>
 * Typically it is used to wrap another input stream.
 * It can be also used for "look-ahead-mechanics".</p>
 * <p>
 * After you have read bytes from this stream, you can "put them back" into the stream using one of the putback methods.<br>
 * There is no limit on how many times you can putback data. It is stored in an internal buffer.</p>
 */
@SuppressWarnings("unchecked")
public class PutbackInputStream extends InputStream {
private static final int LINE_BUFFER_SIZE = 8192;
private static final byte NEWLINE_R = '\r';
private static final byte NEWLINE_N = '\n';
public PutbackInputStream(InputStream input) {
	inner = input;
	}
@Override
public int available() throws IOException {
	int avail = this.buffer.size();
	if (avail > 0) return avail;
	return inner.available();
	}
@Override
public void close() throws IOException {
	inner.close();
	}
/**
 * Not supported
 */
@Override
public synchronized void mark(int readlimit) {
	throw new UnsupportedOperationException("mark() not supported");
	}
/**
 * Not supported
 */
@Override
public synchronized void reset() throws IOException {
	throw new UnsupportedOperationException("reset() not supported");
	}
@Override
public boolean markSupported() {
	return false;
	}
@Override
public int read() throws IOException {
	if (buffer.size() > 0) {
		int result = buffer.pop().intValue();
		return result >= 0 ? result : 256+result;
		}
	return inner.read();
	}
@Override
public int read(byte b[], int off, int len) throws IOException {
	int numBytesRead = 0;
	while (len > 0 && buffer.size() > 0) {
		b[off++] = buffer.pop().byteValue();
		++numBytesRead;
		--len;
		}
	if (len > 0) {
		int result = inner.read(b, off, len);
		if (result < 0) {
			if (numBytesRead > 0) return numBytesRead;
			return result;
			}
		numBytesRead += result;
		}
	return numBytesRead;
	}
@Override
public int read(byte b[]) throws IOException {
	return read(b, 0, b.length);
	}
@Override
public long skip(long n) throws IOException {
	long numSkipped = 0;
	while (n > 0 && buffer.size() > 0) {
		buffer.pop();
		--n;
		++numSkipped;
		}
	if (n > 0) numSkipped += inner.skip(n);
	return numSkipped;
	}
/**
 * Puts back a byte into the stream. The value is stored as a signed byte;
 * <code>read()</code> returns it again in the range 0..255.
 */
public void putback(int x) {
	buffer.push((byte) x);
	}
/**
 * Writes a number of bytes into the buffer. They are read back in their original order.
 */
public void putback(byte b[], int off, int len) {
	while (len-- > 0) {
		putback(b[off+len]);
		}
	}
/**
 * Writes a number of bytes into the buffer.
 * They are read back in their original order.
 */
public void putback(byte b[]) {
	putback(b, 0, b.length);
	}
/**
 *  Takes a byte from the stream, then puts it back.
 *  Returns an int in the range 0..255, indicating the byte that was read.
 *  Or returns -1 when this is at the end of the stream.
 */
public int peek() throws IOException {
	int result = read();
	if (result < 0) return result;
	putback(result);
	return result;
	}
public int peek(byte b[], int off, int len) throws IOException {
	int result = read(b, off, len);
	if (result < 0) return result;
	putback(b, off, result);
	return result;
	}
public int peek(byte b[]) throws IOException {
	return peek(b, 0, b.length);
	}
public byte[] readLineAsBytes() throws IOException {
	byte[] buf = new byte[LINE_BUFFER_SIZE];
	int len = this.read(buf);
	if (len <= 0) return null; //read error. (including EOF)
	while (len < buf.length && ArrayUtils.indexOf(buf, NEWLINE_R) < 0 && ArrayUtils.indexOf(buf, NEWLINE_N) < 0) {
		int more = this.read(buf, len, buf.length - len);
		if (more <= 0) break;
		len += more;
		}
	this.putback(buf, 0, len);
	int rPos = ArrayUtils.indexOf(buf, NEWLINE_R);
	int nPos = ArrayUtils.indexOf(buf, NEWLINE_N);
	int eol;
	int skip;
	if (rPos >= 0 && nPos >= 0) {
		//either a \r, \n, or \r\n.
		if (nPos < rPos) {
			eol = nPos;
			skip = eol+1;
			} else {
			eol = rPos;
			if (rPos + 1 == nPos) skip = nPos + 1;
			else skip = rPos + 1;
			}
		} else if (nPos >= 0) {
		//\n
		eol = nPos;
		skip = eol+1;
		} else if (rPos >= 0) {
		//\r
		eol = rPos;
		skip = rPos+1;
		} else {
		//No newline found in the buffer: the end of the stream or of a full buffer ends the line.
		eol = len;
		skip = len;
		}
	this.skip(skip);
	return ArrayUtils.subarray(buf, 0, eol);
	}
/**
 * Reads the next line, and decodes it as a string. <b>Warning!</b> This method will have limitations on the kind of characters supported,
 * in particular, binary data and non-Western text will most likely NOT work properly.
 * If you want to read anything else but a simple ASCII file, you are better off using <code>readLineAsBytes()</code>.
 * @return the next line (not including the line terminator), or <code>null</code> at end-of-file.
 */
public String readLineAsString() throws IOException {
	byte[] line = readLineAsBytes();
	if (line == null) return null;
	return new String(line);
	}
private final Stack<Byte> buffer = new Stack<Byte>();
private final InputStream inner;
}
