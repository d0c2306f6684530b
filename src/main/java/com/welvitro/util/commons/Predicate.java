/*
 * Typed one-method test that PredicateConverter adapts for Commons Collections.
 */
package com.welvitro.util.commons;

public interface Predicate<E>
{
    public abstract boolean evaluate( E param );
}
