/*
 * Static comparison helpers: a comparator over Comparables that admits null, an int comparison and
 * the earlier of two dates.
 */
package com.welvitro.util;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparison helpers.
 */
public final class CompareUtils
{
	private CompareUtils()
	{}

	/** A total order over Comparables that admits null, which comes first. */
	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public static final Comparator comparatorWithNulls = new Comparator()
	{
		public int compare( Object a, Object b )
		{
			// When either is null, a null alone gives -1, b null alone gives 1, and both null give
			// 0.
			if( a == null || b == null )
				return ( a == null ? 0 : 1 ) - ( b == null ? 0 : 1 );
			return ( (Comparable)a ).compareTo( b );
		}
	};

	public static int compare( int a, int b )
	{
		return Integer.compare( a, b );
	}

	public static Date getEarlierDate( Date a, Date b )
	{
		// Equal dates return a.
		return b.before( a ) ? b : a;
	}
}
