package com.welvitro.streams;

/**
 * Defines a client that visits the contents of a stream.
 */
public interface IStreamVisitor<T>
{
	/**
	 * Is called with each object read from the stream. The visitor can
	 * break the iteration by returning false.
	 * 
	 * @param obj
	 * @return true to continue iteration; false to break (stop the iteration)
	 */
	boolean accept(T obj);

	/**
	 * Is called by the caller once it no longer needs to read from the stream
	 * (and will close the stream).
	 * 
	 * @param wasAborted
	 *            true if the visitor previously returned false from accept(),
	 *            which aborted the iteration; false otherwise.
	 */
	void acceptClosed(boolean wasAborted);
}
