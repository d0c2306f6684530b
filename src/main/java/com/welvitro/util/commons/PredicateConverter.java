/*
 * Adapts the project's typed Predicate to the raw Commons Collections one, casting each element to
 * E before delegating.
 */
package com.welvitro.util.commons;

class PredicateConverter<E> implements org.apache.commons.collections.Predicate
{
    private final Predicate<? super E> sbPredicate;

    public PredicateConverter( Predicate<? super E> sbPredicate )
    {
        this.sbPredicate = sbPredicate;
    }

    public boolean evaluate( Object object )
    {
        return sbPredicate.evaluate( (E)object );
    }
}
