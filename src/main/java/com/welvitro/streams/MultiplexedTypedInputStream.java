/*
 * Fans one typed stream out to a fixed number of client readers. Each client keeps its own queue.
 * When a client's queue is empty, its read pulls one object from the shared inner stream and
 * appends it to every open client's queue, so a fast reader fills the queues of slower ones. A
 * client is closed by setting its queue to null; after that it reads null and stops receiving
 * objects.
 */
package com.welvitro.streams;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Multiplexes an existing ITypedInputStream among multiple client readers.
 * 
 */
public final class MultiplexedTypedInputStream<E>
{
	private final ArrayList<MultiplexedClientReader<E>> clients;
	private final ITypedInputStream<E> inner;

	public MultiplexedTypedInputStream(ITypedInputStream<E> reader, int readerCount)
	{
		this.inner = reader;

		clients = new ArrayList<MultiplexedClientReader<E>>(readerCount);

		for (int k = 0; k < readerCount; k++)
		{
			clients.add(new MultiplexedClientReader<E>());
		}
	}

	/**
	 * Closes all clients first, so none keeps buffering, then the shared stream.
	 */
	public void close() throws IOException
	{
		for (MultiplexedClientReader<E> client : clients)
			client.close();

		inner.close();
	}

	/**
	 * clientIdx must lie between 0 and readerCount - 1, or ArrayList.get throws.
	 */
	public ITypedInputStream<E> getClientReader(int clientIdx)
	{
		return clients.get(clientIdx);
	}
	
	public boolean areAnyReadersOpen()
	{
		for (MultiplexedClientReader<E> client : clients)
		{
			if (client.objBuffer != null)
				return true;
		}
		
		return false;
	}

	/**
	 * Returns false at the end of the inner stream. Otherwise the object goes to every open
	 * client, including the one whose read called this.
	 */
	private boolean enqueueObject() throws IOException
	{
		E obj = inner.read();
		if (obj == null)
			return false;

		for (MultiplexedClientReader<E> client : clients)
		{
			if (client.objBuffer != null)		// Closed readers no longer buffer objects
				client.objBuffer.add(obj);
		}

		return true;
	}

	private class MultiplexedClientReader<T> implements ITypedInputStream<T>
	{
		public void close()
		{
			objBuffer = null;
		}

		public T read() throws IOException
		{
			if (objBuffer == null)
				return null;
			
			if (objBuffer.isEmpty())
			{
				// End of the inner stream closes this client, so its later reads return null
				// without touching the inner stream.
				if (!enqueueObject())
				{
					close();
					return null;
				}
			}

			// remove(0) takes the oldest queued object, keeping the inner stream's order.
			return objBuffer.remove(0);
		}

		public ArrayList<T> objBuffer = new ArrayList<T>();
	}

}
