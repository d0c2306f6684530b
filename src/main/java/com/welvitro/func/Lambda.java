package com.welvitro.func;

/** A function taking an input of type <b>A</b> and returning computed result of type <b>R</br>. */
public interface Lambda<R,A> extends UnsafeLambda<R,A,RuntimeException>
{
	public R f( A input );
}
