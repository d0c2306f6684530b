/*
 * Generic facade over Commons Lang ObjectUtils; each method delegates unchanged, with unchecked
 * casts giving the typed results.
 */
package com.welvitro.util.commons;

public class ObjectUtils
{
    /**
     * Library placeholder object for null in places where null already has a meaning, such as a
     * map value that would otherwise read as absent.
     */
    public static final org.apache.commons.lang.ObjectUtils.Null NULL = org.apache.commons.lang.ObjectUtils.NULL;

    /**
     * Returns defaultValue only when object is null, so a null default can still yield null.
     */
    public static <T> T defaultIfNull( T object, T defaultValue )
    {
        return (T)org.apache.commons.lang.ObjectUtils.defaultIfNull( object, defaultValue );
    }

    /**
     * Two nulls are equal, and null never equals a non-null value.
     */
    public static boolean equals( Object object1, Object object2 )
    {
        return org.apache.commons.lang.ObjectUtils.equals( object1, object2 );
    }

    public static int hashCode( Object obj )
    {
        return org.apache.commons.lang.ObjectUtils.hashCode( obj );
    }

    public static String identityToString( Object object )
    {
        return org.apache.commons.lang.ObjectUtils.identityToString( object );
    }

    public static StringBuffer appendIdentityToString( StringBuffer buffer, Object object )
    {
        return org.apache.commons.lang.ObjectUtils.appendIdentityToString( buffer, object );
    }

    public static String toString( Object obj )
    {
        return org.apache.commons.lang.ObjectUtils.toString( obj );
    }

    public static String toString( Object obj, String nullStr )
    {
        return org.apache.commons.lang.ObjectUtils.toString( obj, nullStr );
    }

    public static <T extends Comparable<T>> T min( T c1, T c2 )
    {
        return (T)org.apache.commons.lang.ObjectUtils.min( c1, c2 );
    }

    public static <T extends Comparable<T>> T max( T c1, T c2 )
    {
        return (T)org.apache.commons.lang.ObjectUtils.max( c1, c2 );
    }
}
