/*
 * Passes lines through unchanged, printing each to standard error first; end of input prints as
 * null.
 */
package com.welvitro.io;

import java.io.IOException;

public class DebuggingLineReader extends AbstractLineReaderFilter {
public DebuggingLineReader(ILineReader inner) { super(inner); }
@Override
public String readLine() throws IOException {
	String line = inner.readLine();
	System.err.println("readline: "+line);
	return line;
	}
}
