package com.welvitro.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * How listeners and keys are told apart: by equals, or by identity.
 */
public enum ComparisonMode
{
	EQUALITY
	{
		@Override
		public boolean equivalent( Object a, Object b )
		{
			return a == null ? b == null : a.equals( b );
		}

		@Override
		public <K, V> Map<K, V> newMap( int expectedSize )
		{
			return new HashMap<K, V>( Math.max( 16, (int)( expectedSize / .75f ) + 1 ) );
		}
	},

	IDENTITY
	{
		@Override
		public boolean equivalent( Object a, Object b )
		{
			return a == b;
		}

		@Override
		public <K, V> Map<K, V> newMap( int expectedSize )
		{
			return new IdentityHashMap<K, V>( expectedSize );
		}
	};

	public abstract boolean equivalent( Object a, Object b );

	/** @return an empty map that tells keys apart as {@link #equivalent} does */
	public abstract <K, V> Map<K, V> newMap( int expectedSize );
}
