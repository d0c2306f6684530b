package com.welvitro.io;

import com.welvitro.streams.ITypedInputStream;
import com.welvitro.util.Strings;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a Reader as a series of lines.
 * 
 * Subclasses can further alter the lines returned by overriding lineFilter
 * 
 */
public class SimpleLineReader implements ITypedInputStream<String> {
    private final static int DEFAULT_BUFFER_SIZE = 8192;
    private final static int DEFAULT_LINE_SIZE = 128;

    /**
     * Creates a new InputReader which keeps line endings and a BOM as they are read
     * 
     * @param wrappedReader
     */
    public SimpleLineReader(Reader wrappedReader) {
        this(wrappedReader, true, true);
    }

    /**
     * Creates a new InputReader with a default buffer size of 8K
     * 
     * @param wrappedReader
     */
    public SimpleLineReader(Reader wrappedReader, boolean includeLineEndings, boolean includeBOM) {
        this(wrappedReader, includeLineEndings, includeBOM, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Creates a new SimpleLineReader that optionally includes line endings
     * 
     * @param wrappedReader
     * @param bufferSize the size of the internal buffer to use
     */
    public SimpleLineReader(Reader wrappedReader, boolean includeLineEndings, boolean includeBOM, int bufferSize) {
        this.wrappedReader = wrappedReader;
        this.includeLineEndings = includeLineEndings;
        buffer = new char[bufferSize];
        this.includeBOM = includeBOM;
    }

    public void close() throws IOException {
        if (wrappedReader == null) {
            return;
        }
        wrappedReader.close();

        wrappedReader = null;
        buffer = null;
    }

    public String read() throws IOException {
        if (wrappedReader == null) {
            throw new IOException("Reader closed.");
        }

        if (startIdx == invalidIdx) {
            fillBuffer();
        }
        if (startIdx >= invalidIdx) {
            return null;
        }

        // read as fast as possible without walking the buffer too much
        // subtract 1 from length for the corner case where a character could be
        // CR matched against char array 1 long past the end of the string
        int lastQuickCheckChar = invalidIdx - 1;
        char[] localBuffer = buffer;
        for (int idx = startIdx; idx < lastQuickCheckChar; ++idx) {
            if (localBuffer[idx] < ' ') {
                if (localBuffer[idx] == '\n') {
                    int newStartIdx = idx + 1;

                    int lineLength = (includeLineEndings ? newStartIdx : idx) - startIdx;

                    String line = new String(localBuffer, startIdx, lineLength);

                    startIdx = newStartIdx;
                    lastLineContainedNewline = true;

                    return line;
                } else if (localBuffer[idx] == '\r') {
                    int newStartIdx;
                    // check for \r\n
                    if (localBuffer[idx + 1] == '\n') {
                        newStartIdx = idx + 2;
                    } else {
                        newStartIdx = idx + 1;
                    }

                    int lineLength = (includeLineEndings ? newStartIdx : idx) - startIdx;
                    String line = new String(localBuffer, startIdx, lineLength);

                    startIdx = newStartIdx;
                    lastLineContainedNewline = true;
                    return line;
                }
            }
        }

        return slowRead();
    }

    /**
     * Checks the file reader ending characters to see if a line ending was encountered in the last line read.
     */
    public boolean getLastLineContainedLineEnding() {
        return lastLineContainedNewline;
    }

    private String slowRead() throws IOException {
        StringBuilder result = new StringBuilder(DEFAULT_LINE_SIZE);

        char[] localBuffer = buffer;

        while (true) {
            if (startIdx == invalidIdx) {
                fillBuffer();
            }
            if (startIdx >= invalidIdx) {
                if (result.length() == 0) {
                    return null; // EOF
                } else {
                    return lineFilter(result.toString());
                }
            }
            int idx;
            for (idx = startIdx; idx < invalidIdx; ++idx) {
                if (localBuffer[idx] == '\r') {
                    result.append(localBuffer, startIdx, idx - startIdx + 1); // also
                                                                              // appending
                                                                              // the CR

                    // CR found in the buffer; check if this is CR LF
                    if (idx + 1 < invalidIdx) { // We have at least one char more to
                                                // look at?
                        // We can just check the next char:
                        if (localBuffer[idx + 1] == '\n') {
                            result.append('\n');
                            startIdx = idx + 2;
                        } else {
                            // Don't do anything if the next char is not
                            // LF; just leave it for the next line.
                            startIdx = idx + 1;
                        }

                        // The output line ends with the CR, or with CR LF
                        // if an LF followed it.
                        return lineFilter(result.toString());
                    } else {
                        startIdx = invalidIdx;
                        fillBuffer();
                        if (startIdx != invalidIdx && localBuffer[startIdx] == '\n') {
                            result.append('\n');
                            ++startIdx;
                        }

                        // The output line contains LF only when it was
                        // the next char in the buffer. It has been
                        // appended, so we can just output it here...
                        return lineFilter(result.toString());
                    }
                } else if (localBuffer[idx] == '\n') {
                    result.append(localBuffer, startIdx, idx - startIdx + 1);
                    startIdx = idx + 1;
                    return lineFilter(result.toString());
                }
            }
            result.append(localBuffer, startIdx, idx - startIdx);
            startIdx = idx;
        }
    }

    /**
     * Allows subclasses to modify returned lines
     * 
     * @param line
     */
    String lineFilter(String line) {
        if (includeLineEndings) {
            if (line.length() > 0) {
                char lastChar = line.charAt(line.length() - 1);
                lastLineContainedNewline = lastChar == '\n' || lastChar == '\r';
            } else {
                lastLineContainedNewline = false;
            }

            return line;
        } else {
            lastLineContainedNewline = false;
            while (line.length() > 0) {
                char lastChar = line.charAt(line.length() - 1);
                if (lastChar == '\n' || lastChar == '\r') {
                    lastLineContainedNewline = true;
                    line = line.substring(0, line.length() - 1);
                } else {
                    break;
                }
            }

            return line;
        }
    }

    private void compactBuffer() {
        if (startIdx == invalidIdx) {
            // nothing interesting in the buffer
            startIdx = invalidIdx = 0;
            return;
        }

        if (startIdx > 0) {
            // the buffer contains interesting stuff and isn't as compact as it could be
            System.arraycopy(buffer, startIdx, buffer, 0, invalidIdx - startIdx);
            invalidIdx -= startIdx;
            startIdx = 0;
        }
    }

    private void fillBuffer() throws IOException {
        compactBuffer();

        int bytesRead = wrappedReader.read(buffer, invalidIdx, buffer.length - invalidIdx);
        if (bytesRead > 0) {
            invalidIdx += bytesRead;
            if (firstBufferFill) {
                firstBufferFill = false;
                if (!includeBOM) {
                    char firstChar = buffer[startIdx];

                    if (firstChar == Strings.BOM_CHAR) {
                        ++startIdx;
                    }
                }
            }
        }
    }

    private final boolean includeLineEndings;
    private Reader wrappedReader;
    private char[] buffer;
    private int startIdx = 0;
    private int invalidIdx = 0;
    private boolean firstBufferFill = true;
    private final boolean includeBOM;
    private boolean lastLineContainedNewline = false;
}
