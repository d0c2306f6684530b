package com.welvitro.func;

/** A computable function taking an input of type <b>A</b> and returning computed result of type <b>R</br>,
 * that may throw an exception of type <b>T</b> during computation. */
public interface UnsafeLambda<R,A,T extends Throwable>
{
	public R f( A input ) throws T;
}
