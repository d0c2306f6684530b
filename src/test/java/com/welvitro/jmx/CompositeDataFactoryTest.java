/*
 * Checks that CompositeDataFactory builds an open MBean CompositeType from its fields and takes a
 * snapshot of an object, and that it refuses a field value that does not match the field's
 * declared type.
 */
package com.welvitro.jmx;

import static org.junit.Assert.assertEquals;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.SimpleType;

import org.junit.Test;

public class CompositeDataFactoryTest
{
	/**
	 * Each field gives an item name, an open type and a description, and getValue reads that item
	 * from the target.
	 */
	private static final CompositeTypeField<StringBuilder> LENGTH = new CompositeTypeField<StringBuilder>( "length", SimpleType.INTEGER, "characters" )
	{
		@Override
		protected Object getValue( StringBuilder target )
		{
			return target.length();
		}
	};

	private static final CompositeTypeField<StringBuilder> TEXT = new CompositeTypeField<StringBuilder>( "text", SimpleType.STRING, "the text" )
	{
		@Override
		protected Object getValue( StringBuilder target )
		{
			return target.toString();
		}
	};

	@Test
	@SuppressWarnings( "unchecked" )
	public void snapshotsAnObjectAsCompositeData()
	{
		CompositeDataFactory<StringBuilder> factory = new CompositeDataFactory<StringBuilder>( "Buffer", "a text buffer", LENGTH, TEXT );
		StringBuilder buffer = new StringBuilder( "abc" );
		// The snapshot holds the values from when it was taken, so after the append it still has
		// length 3 and text "abc".
		CompositeData snapshot = factory.getCompositeDataSnapshot( buffer );
		buffer.append( "def" );
		assertEquals( 3, snapshot.get( "length" ) );
		assertEquals( "abc", snapshot.get( "text" ) );
		// The type name and the field descriptions passed to the factory end up in the
		// CompositeType.
		assertEquals( "Buffer", snapshot.getCompositeType().getTypeName() );
		assertEquals( "the text", snapshot.getCompositeType().getDescription( "text" ) );
	}

	@Test( expected = IllegalArgumentException.class )
	@SuppressWarnings( "unchecked" )
	public void refusesAValueOfTheWrongType()
	{
		// Declares a STRING item but returns an Integer, so taking the snapshot throws
		// IllegalArgumentException.
		CompositeTypeField<StringBuilder> wrong = new CompositeTypeField<StringBuilder>( "length", SimpleType.STRING, "characters" )
		{
			@Override
			protected Object getValue( StringBuilder target )
			{
				return target.length();
			}
		};
		new CompositeDataFactory<StringBuilder>( "Buffer", "a text buffer", wrong ).getCompositeDataSnapshot( new StringBuilder() );
	}
}
