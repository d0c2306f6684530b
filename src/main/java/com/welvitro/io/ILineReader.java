package com.welvitro.io;

import java.io.IOException;

public interface ILineReader {
/**
 * @return A line of text, or <code>null</code> at end-of-file.
 */
String readLine() throws IOException;
void close() throws IOException;
}
