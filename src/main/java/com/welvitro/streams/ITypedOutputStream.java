package com.welvitro.streams;

import java.io.Closeable;
import java.io.IOException;

/**
 * Defines a method of writing objects from a serialized stream, or to an
 * abstract data store.
 * 
 * 
 */

public interface ITypedOutputStream<T> extends Closeable
{
	/**
	 * Pushes an object to the underlying stream. This method might not be
	 * supported by all implementations.
	 * 
	 * @param obj
	 *            the object to write to the stream; must not be null.
	 * @return true if the object was accepted; false if the write was aborted
	 *         for some reason (subsequent calls to write() should not be
	 *         attempted in this case.)
	 * @throws IOException
	 */
	boolean write(T obj) throws IOException;

}
