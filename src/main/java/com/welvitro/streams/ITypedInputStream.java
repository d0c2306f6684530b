package com.welvitro.streams;

import java.io.Closeable;
import java.io.IOException;

/**
 * Defines a method of reading objects from a serialized stream without needing
 * to know in advance whether the object stream is a single object or a sequence
 * of objects.
 * 
 * 
 */

public interface ITypedInputStream<E> extends Closeable
{
	/**
	 * Reads the next object from the stream, or returns null if the end of the
	 * stream has been reached.
	 * 
	 * The caller should call this method until it returns null, and this will
	 * signal to the implementation that it is safe to close the stream
	 * resources.
	 * 
	 * @return an object, or null if the end of the stream has been reached.
	 * 
	 * @throws IOException
	 */
	E read() throws IOException;

}
