package com.welvitro.collections;

/**
 * Two values held together: a key and a value.
 */
public class Pair<A, B>
{
	private final A key;
	private final B value;

	public Pair( A key, B value )
	{
		this.key = key;
		this.value = value;
	}

	public static <A, B> Pair<A, B> of( A key, B value )
	{
		return new Pair<A, B>( key, value );
	}

	public A getKey()
	{
		return key;
	}

	public B getValue()
	{
		return value;
	}
}
