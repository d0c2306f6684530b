package com.welvitro.util;

import com.google.common.collect.Maps;
import com.welvitro.util.commons.ObjectUtils;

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
			return ObjectUtils.equals( a, b );
		}

		@Override
		public <K, V> Map<K, V> newMap( int expectedSize )
		{
			return Maps.newHashMapWithExpectedSize( expectedSize );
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
