/*
 * Base for line-reader wrappers that forward both calls to the inner reader, so subclasses
 * override only what they change.
 */
package com.welvitro.io;

import java.io.IOException;

public abstract class AbstractLineReaderFilter implements ILineReader {
protected final ILineReader inner;
public AbstractLineReaderFilter(ILineReader inner) { this.inner = inner; }
public void close() throws IOException {
	inner.close();
	}
public String readLine() throws IOException {
	return inner.readLine();
	}
}
