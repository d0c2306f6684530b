package com.welvitro.io;

import java.io.IOException;

public interface IWriter
{
	/** Convenience method for fluently appending text. */
	public IWriter print( String text ) throws IOException;

	/** Convenience method for fluently appending a line of text. */
	public IWriter println( String text ) throws IOException;

	/** Convenience method for fluently appending a blank line. */
	public IWriter println() throws IOException;

	/** Convenience method for fluently appending a part of a String. */
	public IWriter print( String text, int start, int end ) throws IOException;

}
