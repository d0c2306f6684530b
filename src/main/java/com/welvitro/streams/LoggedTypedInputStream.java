/*
 * Passes each object read to the log at debug level before returning it, including the null that
 * marks the end. A null log turns logging off.
 */
package com.welvitro.streams;

import java.io.IOException;

import org.apache.commons.logging.Log;

public final class LoggedTypedInputStream<E> extends AbstractWrappedTypedInputStream<E>
{
	private final Log log;

	public LoggedTypedInputStream(ITypedInputStream<E> stream, Log log)
	{
		super(stream);
		this.log  = log;
	}

	@Override
	public E read() throws IOException
	{
		E input = super.read();
		if (log != null)
			log.debug(input);
		
		return input;
	}

}
