/*
 * Streams indented JSON text to a Writer through paired start and end calls and value calls, and
 * printObject and printArray walk maps, lists and arrays recursively. The field last records what
 * kind of token was written most recently, and prepareToWrite combines it with tabCount to decide
 * whether a comma, a line break and indentation come first. Callers must balance each start with
 * its end and put a key before each value inside an object, since nothing here checks the order.
 */
package com.welvitro.io;

import com.welvitro.util.Strings;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonWriter
{

	private Writer output;
	private int tabCount = 0;

	private static enum State
	{
		NONE, KEY, VALUE
	};

	/**
	 * Starting as KEY means the first token is written with no leading comma or line break.
	 */
	private State last = State.KEY;

	public JsonWriter( Writer writer )
	{
		output = writer;
	}

	public JsonWriter( OutputStream outputStream )
	{
		// OutputStreamWriter built this way encodes with the platform default charset.
		this( new OutputStreamWriter( outputStream ) );
	}

	public void flush() throws IOException
	{
		output.flush();
	}

	public void close() throws IOException
	{
		output.close();
	}

	public void printObjectStart() throws IOException
	{
		prepareToWrite( false );
		output.write( "{" );
		++tabCount;
		last = State.NONE;
	}

	public void printPropertyKey( String key ) throws IOException
	{
		prepareToWrite( false );
		output.write( Strings.encodeJsStringInScript( key ) );
		output.write( " : " );
		last = State.KEY;
	}

	public void printObjectEnd() throws IOException
	{
		// The count drops first, so the closing brace is indented to the same level as the line
		// that opened it.
		--tabCount;
		prepareToWrite( true );
		output.write( "}" );
		last = State.VALUE;
	}

	public void printObject( Map<?, ?> map ) throws IOException
	{
		printObjectStart();
		for( Map.Entry<?, ?> property : map.entrySet() )
		{
			Object key = property.getKey();
			if( key == null )
			{
				throw new IllegalArgumentException( "Null keys not allowed in map" );
			}

			printPropertyKey( key.toString() );
			printAny( property.getValue() );
		}
		printObjectEnd();
	}

	public void printArrayStart() throws IOException
	{
		prepareToWrite( false );
		output.write( "[" );
		++tabCount;
		last = State.NONE;
	}

	public void printArrayEnd() throws IOException
	{
		--tabCount;
		prepareToWrite( true );
		output.write( "]" );
		last = State.VALUE;
	}

	public void printArray( Object[] array ) throws IOException
	{
		printArray( Arrays.asList( array ) );
	}

	public void printArray( List<?> list ) throws IOException
	{
		printArrayStart();
		for( Object object : list )
		{
			printAny( object );
		}
		printArrayEnd();
	}

	public void printValueRaw( String value ) throws IOException
	{
		prepareToWrite( false );
		output.write( value );
		last = State.VALUE;
	}

	public void printProperty( String key, String value ) throws IOException
	{
		printPropertyKey( key );
		printValue( value );
	}

	public void printProperty( String key, boolean value ) throws IOException
	{
		printPropertyKey( key );
		printValue( Boolean.valueOf( value ) );
	}

	public void printProperty( String key, int value ) throws IOException
	{
		printPropertyKey( key );
		printValue( Integer.valueOf( value ) );
	}

	public void printValue( String value ) throws IOException
	{
		if( value == null )
		{
			printValueRaw( "null" );
		}
		else
		{
			printValueRaw( Strings.encodeJsStringInScript( value ) );
		}
	}

	public void printValue( Boolean value ) throws IOException
	{
		printValueRaw( value.toString() );
	}

	public void printValue( Number value ) throws IOException
	{
		printValueRaw( value.toString() );
	}

	private void printAny( Object any ) throws IOException
	{
		// The order matters: maps, lists, numbers, booleans and strings are tried before arrays. A
		// null fails every instanceof test, reaches the String branch and prints null. Any other
		// type throws.
		if( any instanceof Map<?, ?> )
			printObject( ( Map<?, ?> )any );
		else if( any instanceof List<?> )
			printArray( ( List<?> )any );
		else if( any instanceof Number )
			printValue( ( Number )any );
		else if( any instanceof Boolean )
			printValue( ( Boolean )any );
		else if( any instanceof String || any == null )
			printValue( ( String )any );
		else if( any instanceof Object[] )
			printArray( ( Object[] )any );
		else if( any.getClass().isArray() )
		{
			// Primitive arrays are boxed through reflection, so an int[] {1, 2} becomes an
			// Object[] of Integers and is printed as a number array.
			Object[] array = new Object[ Array.getLength( any ) ];
			for( int i = 0; i < array.length; i++ )
				array[ i ] = Array.get( any, i );
			printArray( array );
		}
		else
			throw new IllegalArgumentException();
	}

	private void prepareToWrite( boolean end ) throws IOException
	{
		// After a value, the next value gets a comma, a line break and indentation, while a
		// closing bracket gets only the line break and indentation. After an opening bracket the
		// comma is left out, and after a key nothing is added, so the value stays on the key's
		// line.
		if( last == State.VALUE && !end )
			output.write( "," );
		if( last == State.VALUE || last == State.NONE )
		{
			output.write( "\n" );
			for( int k = 0; k < tabCount; ++k )
				output.write( "  " );
		}
	}

}
