/*
 * Serves an array's elements in order as lines.
 */
package com.welvitro.io;

import java.io.IOException;

public class StringArrayReader implements ILineReader {
private final String[] lines;
private int lineIdx;
public StringArrayReader(String[] lines) {
	this.lines = lines;
	this.lineIdx = 0;
	}
public void close() throws IOException {
	// An index past any array length makes every later readLine return null.
	this.lineIdx = Integer.MAX_VALUE;
	}
public String readLine() throws IOException {
	if (lineIdx >= lines.length) return null;
	return lines[lineIdx++];
	}
}
