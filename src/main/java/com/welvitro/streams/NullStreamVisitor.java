package com.welvitro.streams;

/**
 * A stream visitor that takes no action
 */
public class NullStreamVisitor<E> implements IStreamVisitor<E>
{

	public boolean accept(E obj)
	{
		return true;
	}

	public void acceptClosed(boolean wasAborted)
	{
	}

}
