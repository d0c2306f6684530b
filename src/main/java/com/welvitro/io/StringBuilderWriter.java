/*
 * Implements IWriter by appending all output to one in-memory StringBuilder, with toString
 * returning everything written so far.
 */
package com.welvitro.io;

import java.io.IOException;

/**
 * Minimalistic writer based on a string builder
 */
public class StringBuilderWriter implements IWriter {
    final StringBuilder builder = new StringBuilder();
    /**
     * Line endings follow the platform's line.separator property, read once per instance.
     */
    final String lineSeparator = System.getProperty("line.separator");
    
    @Override
    public IWriter print(String text) throws IOException {
        builder.append(text);
        return this;
    }
    
    @Override
    public IWriter println(String text) throws IOException {
        builder.append(text);
        println();
        return this;
    }
    
    @Override
    public IWriter println() throws IOException {
        builder.append(lineSeparator);
        return this;
    }
    
    @Override
    public IWriter print(String text, int start, int end)
            throws IOException {
        // Appends the chars of text from start up to but not including end.
        builder.append(text, start, end);
        return this;
    }
    
    @Override
    public String toString() {
        return builder.toString();
    }
}
