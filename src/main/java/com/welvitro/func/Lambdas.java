/*
 * Supplies one shared do-nothing Lambda, cast to any input type, that always returns null.
 */
package com.welvitro.func;

public class Lambdas
{
	@SuppressWarnings("unchecked")
	public static <A> Lambda<Void, A> nop()
	{
		return (Lambda<Void, A>) LAMBDA_NOP;
	}

	private static final Lambda<Void,Object> LAMBDA_NOP = new Lambda<Void, Object>()
	{
		public Void f( Object input )
		{
			return null;
		}
	};
}
