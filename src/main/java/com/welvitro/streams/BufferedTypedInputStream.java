/*
 * Adds pushback and lookahead to a wrapped typed stream. Unconsumed objects sit in a list used as
 * a stack whose last element is the next one read. Read drains that stack before pulling from the
 * inner stream. Peek pulls inner objects into the bottom of the stack, so they come out after
 * anything pushed back.
 */
package com.welvitro.streams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BufferedTypedInputStream<E> extends AbstractWrappedTypedInputStream<E>
{
	private final ArrayList<E> stack = new ArrayList<E>();

	/**
	 * Returns the argument itself when it is already buffered, so wrapping twice shares one
	 * pushback stack.
	 */
	public static <E> BufferedTypedInputStream<E> createBuffered(ITypedInputStream<E> inner)
	{
		if (inner instanceof BufferedTypedInputStream)
			return (BufferedTypedInputStream<E>) inner;

		return new BufferedTypedInputStream<E>(inner);
	}

	private BufferedTypedInputStream(ITypedInputStream<E> inner)
	{
		super(inner);
	}

	@Override
	public E read() throws IOException
	{
		if (!stack.isEmpty())
		{
			return stack.remove(stack.size() - 1);
		}
		
		return super.read();
	}

	/**
	 * Returns true if there are no more objects in the pushback buffer or the
	 * underlying stream
	 * 
	 * @throws IOException
	 */
	
	public boolean isAtEnd() throws IOException
	{
		// When the stack is empty, peek moves one inner object onto it, so this check consumes
		// nothing.
		return stack.isEmpty() && peek() == null;
	}

	public void pushBack(E obj)
	{
		stack.add(obj);
	}

	/**
	 * Pushes from the last element down, so objList[0] lands on top and is read first, keeping the
	 * list order; the List overload does the same.
	 */
	public void pushBack(E... objList)
	{
		for (int i = objList.length; i-- > 0;)
		{
			pushBack(objList[i]);
		}
	}
	
	public void pushBack(List<E> objList)
	{
		for (int i = objList.size(); i-- > 0;)
		{
			pushBack(objList.get(i));
		}
	}

	public E peek() throws IOException
	{
		return peek(1);
	}

	public E peek(int depth) throws IOException
	{
		if (depth <= 0)
			throw new IllegalArgumentException("depth must be positive; got: " + depth);
		
		int stackSize = stack.size();

		// Make sure we're holding enough objects on the stack
		
		for (int k = depth - stackSize; k-- > 0; stackSize++)
		{
			E obj = super.read();
			if (obj == null)
				return null;
			
			stack.add(0, obj);
		}
			
		return stack.get(stackSize - depth);
	}

}
