/*
 * Reports progress for a wrapped stream. The constructor starts a task of unknown length on the
 * monitor. Each read, including the final null one, adds one unit of work, and close ends the
 * task.
 */
package com.welvitro.streams;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgressTypedInputStream<E> extends AbstractWrappedTypedInputStream<E>
{
	private final IProgressMonitor monitor;
	
	public ProgressTypedInputStream(ITypedInputStream<E> input, IProgressMonitor monitor)
	{
		super(input);
		
		this.monitor = monitor;
		monitor.beginTask("Processing input stream", IProgressMonitor.UNKNOWN);
	}
	
	@Override
	public void close() throws IOException
	{
		try
		{
			// The finally block marks the task done even when the inner close throws.
			super.close();
		}
		finally
		{
			monitor.done();
		}
	}

	@Override
	public E read() throws IOException
	{
		E obj = super.read();
		
		monitor.worked(1);
		
		return obj;
	}

}
