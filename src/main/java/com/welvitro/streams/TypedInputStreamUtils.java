package com.welvitro.streams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TypedInputStreamUtils
{
	/**
	 * Reads all of the remaining objects from a stream.
	 * 
	 * Does not close the stream.
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static <E> List<E> readAll(ITypedInputStream<E> in) throws IOException
	{
		ArrayList<E> list = new ArrayList<E>(300);
		
		for (E el = in.read(); el != null; el = in.read())
		{
			list.add(el);
		}
		
		return list;
	}
	
	/**
	 * Reads all of the remaining objects from a stream.
	 * 
	 * The stream is always closed, either after reading all objects, or if an
	 * exception is thrown.
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static <E> List<E> readAllAndCloseAlways(ITypedInputStream<E> in) throws IOException
	{
		try
		{
			return readAll(in);
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * Iterates over a stream, reading objects from the stream one at a time,
	 * and passing each object to a visitor.
	 * 
	 * The return value of the visitor signals if the iteration should continue.
	 * 
	 * The stream is closed after the visit is completed.
	 * 
	 * @param in
	 * @param visitor
	 * @throws IOException
	 */
	public static <E> void visitAndCloseAlways(ITypedInputStream<E> in, IStreamVisitor<E> visitor) throws IOException
	{
		boolean wasAborted = false;
		
		try
		{
			for (E obj; !wasAborted && (obj = in.read()) != null;)
			{
				if (!visitor.accept(obj))
					wasAborted = true;
			}
		}
		finally
		{
			closeQuietly(in);

			visitor.acceptClosed(wasAborted);
		}
	}
	
	public static void closeQuietly(ITypedInputStream<?> in)
	{
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}
		
}
