package com.welvitro.io;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A line reader which presents an abstraction that allows more than one reader to read lines from an existing input line reader.
 * <p>Caution! If you enable too many line readers, or read lines from one of the streams very slowly, you will end up using a lot of memory.
 * After you are done reading a line stream, you should <code>close()</code> that reader, to indicate that you won't be reading anymore.
 * <p>Example use:
 * <blockquote>
ILineReader inner = ...;
MultiplexedLineReader reader = new MultiplexedLineReader(inner, 2); //create 2 line readers.
ILineReader[] subReaders = reader.getClientReaders();
//Now subReaders[0] and subReaders[1] each provide its own line reader.
While (true) {
	String line1 = subReaders[0].readLine();
	if (line1 == null) break;
	String line2;
	do {
		line2 = subReaders[1].readLine(); //read from subReader[1].
		} while (line2 != null && !line2.equals(line1)); //as long as we're not at EOF, look for a matching line.
	if (line2 != null) {
		...
		}
	}
reader.close()
</blockquote>
This allows you to access the file in an asynchronous manner, like you would with two files open at once.
 */
public final class MultiplexedLineReader {
public MultiplexedLineReader(ILineReader reader, int readerCount) {
	inner = reader;
	clients = new MultiplexedClientReader[readerCount];
	for (int k = 0; k < clients.length; ++k) {
		clients[k] = new MultiplexedClientReader();
		}
	}
public void close() throws IOException {
	for (int k = 0; k < clients.length; ++k) {
		clients[k].close();
		}
	inner.close();
	}
public ILineReader[] getClientReaders() { return clients; }
public boolean areAnyReadersOpen() {
	for (int k = 0; k < clients.length; ++k) {
		if (clients[k].lineBuffer != null) return true;
		}
	return false;
	}
private class MultiplexedClientReader implements ILineReader {
	public void close() {
		lineBuffer = null;
		}
	public String readLine() throws IOException {
		if (lineBuffer == null) return null;
		if (lineBuffer.isEmpty()) {
			if (!enqueueLine()) {
				close();
				return null;
				}
			}
		return (String) lineBuffer.remove(0);
		}
	public ArrayList lineBuffer = new ArrayList(); /*<String>*/
	}
/**
 * Reads one more line from the input line reader, and gives it to all client's line buffers.
 * @return <code>true</code> if there was a line read, or <code>false</code> if we're at EOF.
 */
private boolean enqueueLine() throws IOException {
	String line = inner.readLine();
	if (line == null) return false;
	//Instead of tracking the position of each client's read pointer,
	//the line is simply enqueued in each open client's private buffer.
	for (int k = 0; k < clients.length; ++k) {
		if (clients[k].lineBuffer != null) clients[k].lineBuffer.add(line);
		}
	return true;
	}
private final MultiplexedClientReader[] clients;
private final ILineReader inner;
}
