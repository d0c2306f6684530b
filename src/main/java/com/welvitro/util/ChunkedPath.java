/*
 * Splits a '/'-separated path into its non-empty segments and records whether it began with '/';
 * for example "/a//b/" gives true and [a, b]. parent() shares the same segment list and only
 * lowers numParts, so every method reads parts through numParts, never through the list size.
 * equals, hashCode and toString use the flag plus those first numParts segments. getComparator
 * sorts relative paths before absolute ones.
 */
package com.welvitro.util;

import com.welvitro.annotations.Immutable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

@Immutable
public final class ChunkedPath
{
    private ArrayList< String > parts;

    int numParts;

    private boolean leadingSep;

    public ChunkedPath( String path )
    {
        leadingSep = path.startsWith( "/" );
        parts = new ArrayList< String >();
        for( int off = leadingSep ? 1 : 0; off < path.length(); )
        {
            int sep = path.indexOf( '/', off );
            if( sep == -1 )
                sep = path.length();
            if( off < sep )
                parts.add( path.substring( off, sep ) );
            off = sep + 1;
        }
        numParts = parts.size();
    }

    private ChunkedPath( ArrayList< String > parts, int numParts, boolean leadingSep )
    {
        this.parts = parts;
        this.numParts = numParts;
        this.leadingSep = leadingSep;
    }

    public int getNumParts()
    {
        return numParts;
    }

    /**
     * Checks against numParts rather than the list, so segments hidden by parent() cannot be read;
     * negative indexes are left to the list.
     */
    public String part( int i )
    {
        if( i >= getNumParts() )
        {
            throw new IndexOutOfBoundsException( "Index: " + i + " numParts: " + getNumParts() );
        }
        return parts.get( i );
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if( leadingSep )
            sb.append( '/' );
        int i;
        for( i = 0; i < getNumParts(); i++ )
        {
            sb.append( part( i ) ).append( '/' );
        }
        if( i > 0 )
            sb.deleteCharAt( sb.length() - 1 );
        return sb.toString();
    }

    /**
     * Absolute and relative paths start from different seeds, and each visible segment is folded
     * in, in order.
     */
    public int hashCode()
    {
        int c = leadingSep ? 0xcafebabe : 0xdeadbeef;
        for( int i = 0; i < getNumParts(); i++ )
        {
            c = 23 * c + part( i ).hashCode();
        }
        return c;
    }

    public boolean equals( Object o )
    {
        if( this == o )
            return true;
        if( ! ( o instanceof ChunkedPath ) )
            return false;
        ChunkedPath cp = ( ChunkedPath )o;
        if( leadingSep != cp.leadingSep )
            return false;
        if( getNumParts() != cp.getNumParts() )
            return false;
        for( int i = 0; i < getNumParts(); i++ )
        {
            if( ! part( i ).equals( cp.part( i ) ) )
                return false;
        }
        return true;
    }

    /**
     * True for any strict descendant at any depth, not only a direct child: "a/b/c" is a child of
     * "a".
     */
    public boolean isChildOf( ChunkedPath p )
    {
        if( p.leadingSep != leadingSep )
            return false;
        if( p.getNumParts() >= getNumParts() )
            return false;
        for( int i = 0; i < p.getNumParts(); i++ )
        {
            if( ! p.part( i ).equals( part( i ) ) )
                return false;
        }
        return true;
    }

    /**
     * A one-segment path such as "a" has a parent, the empty relative path; only a path with no
     * segments returns null from parent().
     */
    public boolean hasParent()
    {
        return getNumParts() > 0;
    }

    public ChunkedPath parent()
    {
        if( ! hasParent() )
            return null;
        return new ChunkedPath( parts, getNumParts() - 1, leadingSep );
    }

    private static class ByParentComparator implements Comparator< ChunkedPath >
    {
        private Collator c;

        public ByParentComparator( Collator c )
        {
            this.c = c;
        }

        /**
         * Paths with no segments sort first. Then parentCompare may decide; otherwise segments are
         * compared with the collator, and a shorter prefix comes before a longer path.
         */
        public int compare( ChunkedPath a, ChunkedPath b )
        {
            if( a.leadingSep != b.leadingSep )
            {
                return a.leadingSep ? 1 : -1;
            }
            boolean ahp = a.hasParent();
            boolean bhp = b.hasParent();
            if( ahp != bhp )
                return ahp ? 1 : -1;
            if( !ahp && !bhp )
                return 0;
            int cmp = parentCompare( a, b );
            if( cmp != 0 )
                return cmp;
            int stop = Math.min( a.getNumParts(), b.getNumParts() );
            for( int i = 0; i < stop; i++ )
            {
                cmp = c.compare( a.part( i ), b.part( i ) );
                if( cmp != 0 )
                    return cmp;
            }
            return CompareUtils.compare( a.getNumParts(), b.getNumParts() );
        }

        /**
         * Decides only when the parent depths differ and the shallower parent's segments equal the
         * other's leading ones; then the shallower path comes first. Example: "x/z" against
         * "x/a/b" gives depths 1 and 2 with "x" shared, so "x/z" sorts first even though "a"
         * precedes "z".
         */
        private int parentCompare( ChunkedPath a, ChunkedPath b )
        {
            int apn = a.getNumParts() - 1;
            int bpn = b.getNumParts() - 1;
            if( apn == bpn )
                return 0;
            int mpn = Math.min( apn, bpn );
            for( int i = 0; i < mpn; i++ )
            {
                if( ! a.part( i ).equals( b.part( i ) ) )
                    return 0;
            }
            return apn > bpn ? 1 : -1;
        }
    }

    public static Comparator< ChunkedPath > getComparator()
    {
        return new ByParentComparator( Collator.getInstance() );
    }
}
