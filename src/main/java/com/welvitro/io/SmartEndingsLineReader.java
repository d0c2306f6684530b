/*
 * Splits a character stream into lines, using whichever terminator (LF, CR or CRLF) it finds first
 * in the input for every later line. The first read or getLineEndingType call runs
 * determineLineEndingType, which scans ahead through the buffer. read then scans from startIdx,
 * refilling and doubling the same buffer as needed, and returns each line with its terminator
 * attached. Other line-break chars stay inside the line text, and an unterminated tail is returned
 * before null marks the end.
 */
package com.welvitro.io;

import com.welvitro.streams.ITypedInputStream;

import java.io.IOException;
import java.io.Reader;

public class SmartEndingsLineReader implements ITypedInputStream<String> {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private Reader innerReader;
    private char[] buffer = null;
    /**
     * Unread data is buffer[startIdx, invalidIdx); invalidIdx is one past the last char taken from
     * innerReader.
     */
    private int startIdx = 0;
    private int invalidIdx = 0;
    /**
     * Stays null if no terminator is found, and read then returns all remaining text as a single
     * string.
     */
    private LineEnding type = null;

    public SmartEndingsLineReader(Reader reader) {
        this(reader, DEFAULT_BUFFER_SIZE);
    }

    public SmartEndingsLineReader(Reader reader, int bufferSize) {
        this.innerReader = reader;
        this.buffer = new char[bufferSize];
    }

    public void close() throws IOException {
        buffer = null;
        innerReader.close();
    }

    public String read() throws IOException {
        if (type == null)
            determineLineEndingType();

        // Compacting here sets startIdx to 0, where it stays for the rest of the loop, so later
        // refills and expansions never move data under idx.
        fillBuffer();

        int idx = startIdx;
        boolean haveCR = false;
        while (true) {
            if (idx == buffer.length) expandBuffer();

            if (idx == invalidIdx) fillBuffer();

            if (idx == invalidIdx) {
                if (idx == startIdx)
                    return null;

                String line = new String(buffer, startIdx, idx - startIdx);
                startIdx = idx;
                return line;
            }

            // In CRLF mode a CR only sets haveCR, and continue skips the reset below so the next
            // char can complete the pair: "ab\r\ncd" gives "ab\r\n", then "cd", then null.
            if (buffer[idx] == '\r') {
                if (type == LineEnding.LINE_ENDING_CR) {
                    String line = new String(buffer, startIdx, idx - startIdx + 1);
                    startIdx = idx + 1;
                    return line;
                } else if (type == LineEnding.LINE_ENDING_CRLF) {
                    haveCR = true;
                    idx++;
                    continue;
                }
            } else if (buffer[idx] == '\n') {
                if (type == LineEnding.LINE_ENDING_LF) {
                    String line = new String(buffer, startIdx, idx - startIdx + 1);
                    startIdx = idx + 1;
                    return line;
                } else if (type == LineEnding.LINE_ENDING_CRLF && haveCR) {
                    String line = new String(buffer, startIdx, idx - startIdx + 1);
                    startIdx = idx + 1;
                    return line;
                }
            }

            haveCR = false;
            idx++;
        }
    }

    public LineEnding getLineEndingType() throws IOException {
        if (type == null)
            determineLineEndingType();
        return type;
    }

    void compactBuffer() {
        if (startIdx > 0) {
            System.arraycopy(buffer, startIdx, buffer, 0, invalidIdx - startIdx);
            invalidIdx -= startIdx;
            startIdx = 0;
        }
    }

    void fillBuffer() throws IOException {
        compactBuffer();

        int bytesRead = innerReader.read(buffer, invalidIdx, buffer.length - invalidIdx);
        if (bytesRead > 0)
            invalidIdx += bytesRead;
    }

    void expandBuffer() {
        char[] biggerBuffer = new char[buffer.length * 2];
        System.arraycopy(buffer, startIdx, biggerBuffer, 0, invalidIdx - startIdx);
        invalidIdx -= startIdx;
        startIdx = 0;
        buffer = biggerBuffer;
    }

    void determineLineEndingType() throws IOException {
        fillBuffer();

        int idx = startIdx;
        while (idx < invalidIdx) {
            switch (buffer[idx]) {
                case '\n':
                    type = LineEnding.LINE_ENDING_LF;
                    return;

                case '\r':
                    // A trailing CR needs one more char to tell CR from CRLF, so the buffer is
                    // grown and refilled; if nothing arrives, the input ended on a bare CR.
                    if (idx == invalidIdx - 1) {
                        expandBuffer();
                        fillBuffer();

                        if (idx == invalidIdx - 1) {
                            type = LineEnding.LINE_ENDING_CR;
                            return;
                        }
                    }

                    if (buffer[idx + 1] == '\n')
                        type = LineEnding.LINE_ENDING_CRLF;
                    else
                        type = LineEnding.LINE_ENDING_CR;

                    return;
            }

            // With no terminator yet at the end of buffered data, grow if full and read more, so a
            // 5000-char first line read into a 4096 buffer ends up in an 8192 buffer.
            if (idx == invalidIdx - 1) {
                if (invalidIdx == buffer.length) expandBuffer();
                fillBuffer();
            }

            idx++;
        }
    }
}
