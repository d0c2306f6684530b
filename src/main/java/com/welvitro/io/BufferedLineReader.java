package com.welvitro.io;

import com.welvitro.collections.ArrayListStack;

import java.io.IOException;

/**
 * An input line stream that supports buffering unread portions of the file,
 * and an unlimited putback()<p>
	Usage: <code>BufferedLineReader br = BufferedLineReader.getBufferedLineReader(originalReader);
	String line = br.readLine();
	</code>
	* <code>getBufferedLineReader()</code> will automatically reuse an existing
	* <code>BufferedLineReader</code> if you attempt to wrap one.
 */
@SuppressWarnings("unchecked")
public class BufferedLineReader extends AbstractLineReaderFilter {
public static BufferedLineReader getBufferedLineReader(ILineReader reader) {
	if (reader instanceof BufferedLineReader) return (BufferedLineReader) reader;
	return new BufferedLineReader(reader);
	}
public BufferedLineReader(ILineReader reader) {
	super(reader);
	}
@Override
public String readLine() throws IOException {
	if (putbackBuffer.size() != 0) {
		return (String) putbackBuffer.pop();
		}
	return inner.readLine();
	}
public boolean isAtEnd() throws IOException {
	if (this.putbackBuffer.size() > 0) return false;
	return this.peek() == null;
	}
/**
 * @param line Can be <code>null</code>.
 */
public void putBack(String line) {
	putbackBuffer.push(line);
	}
public String peek() throws IOException {
	String line = readLine();
	if (line != null) putBack(line);
	return line;
	}
/**
 * This function reads n lines ahead, and then puts them back.
 * n must be positive.
 */
public String peek(int n) throws IOException {
	if (n < 1) throw new IllegalArgumentException("BufferedLineReader: peek: must have n >= 1, but you supplied "+n);
	if (n == 1) return peek();
	String next = readLine();
	if (next == null) return null;
	String result = peek(n - 1);
	putBack(next);
	return result;
	}
private final ArrayListStack putbackBuffer = new ArrayListStack();
}
