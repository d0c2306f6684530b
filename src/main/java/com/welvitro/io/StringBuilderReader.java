/*
 * Adapts a StringBuilder to java.io.Reader by copying chars from a cursor that advances with each
 * read; the builder is read live, so text appended before a call is visible to that call.
 */
package com.welvitro.io;

import java.io.IOException;
import java.io.Reader;

/**
 * Allows simple reading of a string builder.
 *
 * Can be used as input to SAX parser
 *
 */
public class StringBuilderReader extends Reader {
    private StringBuilder sb;
    private int next = 0;

    public StringBuilderReader(StringBuilder sb) {
        this.sb = sb;
    }

    @Override
    public int read(char[] cbuf, int off, int len) {
        // After close the builder reference is null, so reads report end of stream.
        if (sb == null || next >= sb.length()) {
            return -1;
        }

        if (len == 0) {
            return 0;
        }

        int srcEnd = Math.min(next + len, sb.length());
        sb.getChars(next, srcEnd, cbuf, off);
        int numRead = srcEnd - next;
        next = srcEnd;
        return numRead;
    }

    @Override
    public void close() throws IOException {
        sb = null;
    }
}
