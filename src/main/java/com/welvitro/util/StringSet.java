/*
 * Wraps a HashSet of strings and forwards each call to it; the copy constructor and clone both
 * copy the backing set, so later changes to one object do not affect the other.
 */
package com.welvitro.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StringSet implements Cloneable, Serializable
{
    private HashSet inner;

    public StringSet()
    {
        inner = new HashSet();
    }

    public StringSet( StringSet copy )
    {
        inner = (HashSet)copy.inner.clone();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        StringSet clone = (StringSet)super.clone();
        // super.clone copies only the field reference, so without this line both objects would
        // share one HashSet.
        clone.inner = (HashSet)inner.clone();
        return clone;
    }

    public boolean contains(String item )
    {
        return inner.contains( item );
    }

    public void add( String item )
    {
        inner.add( item );
    }

    public void addAll( StringSet set )
    {
        inner.addAll( set.inner );
    }

    public void remove( String item )
    {
        inner.remove( item );
    }

    public void removeAll( StringSet set )
    {
        inner.removeAll( set.inner );
    }

    public Iterator iterator()
    {
        return inner.iterator();
    }

    public int size()
    {
        return inner.size();
    }

    public void clear()
    {
        inner.clear();
    }

    public String[] toArray()
    {
        // The typed array argument makes toArray return a String[], so the cast holds; an empty
        // set gives a zero-length array.
        return (String[])inner.toArray( new String[inner.size()] );
    }

    public Set set()
    {
        // Returns the backing set itself, so changes made through it change this StringSet.
        return inner;
    }
}
