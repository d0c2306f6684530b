/*
 * Tests metadata read from conversion annotations: the fields to convert, superclass first, under
 * own or renamed names, with version-dependent optionality and array or generic types; the private
 * no-argument constructor; the after-convert callback; refusal of two fields under one name; and
 * handler lookup on a converter.
 */
package com.welvitro.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvitro.convert.ConverterMetaData.ConvertField;

import java.util.List;

import org.junit.Test;

public class ConverterMetaDataTest
{
	@Convertible
	static class Base
	{
		@Convert( since = 7000 )
		int id;

		/**
		 * Not annotated, so it is expected to be left out of the three convert fields.
		 */
		boolean ready;

		@CallAfterConvert
		void afterConvert()
		{
			ready = true;
		}
	}

	@Convertible
	static class Person extends Base
	{
		@Convert( as = "fullName" )
		String name;

		@Convert( optional = true )
		List<String>[] tags;

		/**
		 * Private, yet the metadata's constructor is expected to create instances.
		 */
		private Person()
		{}
	}

	static class Twice
	{
		@Convert( as = "x" )
		int a;

		@Convert( as = "x" )
		int b;
	}

	/** A caller's converter: keeps its handlers and reads metadata. */
	static class PersonConverter extends ConverterBase<Object>
	{
		public Object convert( Object instance )
		{
			ConverterMetaData<?> meta = getMetadata( instance.getClass() );
			// Index 1 is the renamed name field, after Base's id.
			return meta.getConvertFields().get( 1 ).getValue( instance );
		}

		public <OT> OT deconvert( Class<OT> targetType, Object inObject, int sourceVersion )
		{
			return null;
		}
	}

	static class StringHandler implements ConverterHandler<String>
	{
		public boolean canConvert( Class<?> klass )
		{
			return klass == String.class;
		}

		public String convert( Object instance )
		{
			return instance.toString();
		}

		public <OT> OT deconvert( Class<OT> targetType, Object inObject, int sourceVersion )
		{
			return targetType.cast( inObject );
		}
	}

	@Test
	public void readsFieldsConstructorAndCallbackFromAnnotations() throws Exception
	{
		ConverterMetaData<Person> meta = new ConverterMetaData<Person>( Person.class );
		List<ConvertField> fields = meta.getConvertFields();
		assertEquals( 3, fields.size() );
		assertEquals( "id", fields.get( 0 ).getName() );
		// id is expected to be optional at version 6001 and required at 7000, its since value.
		assertTrue( fields.get( 0 ).isOptional( 6001 ) );
		assertFalse( fields.get( 0 ).isOptional( 7000 ) );
		assertEquals( "fullName", fields.get( 1 ).getName() );
		assertTrue( fields.get( 2 ).getConvertType().isArray() );
		// The type of List<String>[] is an array whose first parameter has the raw type List.
		assertSame( List.class, fields.get( 2 ).getConvertType().getParams().get( 0 ).getRawType() );
		assertTrue( fields.get( 2 ).getConvertType().isA( List[].class ) );
		assertTrue( fields.get( 2 ).getConvertType().isA( Object[].class ) );
		// A one-dimensional array type is not expected to match a two-dimensional one.
		assertFalse( fields.get( 2 ).getConvertType().isA( List[][].class ) );
		assertTrue( ConverterMetaData.ConvertType.fromType( int[].class ).isA( int[].class ) );

		Person person = meta.getConstructor().newInstance();
		fields.get( 1 ).setValue( person, "Ann" );
		// Invoking the callback sets ready, which shows that the annotated method was found.
		meta.getCallAfterConvertMethod().invoke( person );
		assertTrue( person.ready );
		assertEquals( "Ann", new PersonConverter().convert( person ) );
	}

	@Test( expected = RuntimeException.class )
	public void refusesTwoFieldsUnderOneName()
	{
		new ConverterMetaData<Twice>( Twice.class );
	}

	@Test
	public void findsAHandlerByClass()
	{
		PersonConverter converter = new PersonConverter();
		assertFalse( converter.hasConverterHandlerFor( String.class ) );
		// Once a handler for String is added, the converter reports one for String but still none
		// for Integer.
		converter.addConverterHandler( new StringHandler() );
		assertTrue( converter.hasConverterHandlerFor( String.class ) );
		assertNull( converter.getConverterHandler( Integer.class ) );
		assertTrue( converter.isConvertible( Person.class ) );
		assertFalse( converter.isConvertible( Twice.class ) );
	}
}
