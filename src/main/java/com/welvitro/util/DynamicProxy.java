/*
 * Drives any target object by method name with string arguments, converting each string to the
 * parameter's type before a reflective call. It can also list the target's public methods and
 * print an object tree as nested <data> elements.
 */
package com.welvitro.util;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringEscapeUtils;

public final class DynamicProxy
{
	public DynamicProxy (Object obj)
	{
		target = obj;
	}

	public Map getMethods ()
	{
		// Maps each method name to its parameter types; overloads share a name, so later ones
		// overwrite earlier ones and only one parameter list per name remains.
		Method [] methods = target.getClass().getMethods();
		Hashtable result = new Hashtable();
		for( int m = 0; m < methods.length; m++ )
		{
			Class [] params = methods[m].getParameterTypes();
			Vector args = new Vector( params.length );
			for( int p = 0; p < params.length; p++ )
			{
				args.addElement( params[p].getName() );
			}
			result.put( methods[m].getName(), params );
		}
		return result;
	}

	public Object invokeMethod (String method, String [] parameters)
		throws IllegalAccessException, InvocationTargetException
	{
		if( method == null || parameters == null )
			throw new IllegalArgumentException();

		Method [] methods = target.getClass().getMethods();
		int m;
		// The first public method with a matching name is used and overloads are not told apart. A
		// parameters array shorter than the parameter list fails in the loop below and is reported
		// as a parsing error.
		for( m = 0; m < methods.length; m++ )
		{
			if( methods[m].getName().equals(method) )
			{
				break;
			}
		}

		if( m == methods.length )
		{
			throw new IllegalAccessException( "method not found: " + method );
		}

		Class [] argTypes = methods[m].getParameterTypes();
		Object [] argData = new Object[ argTypes.length ];
		int a;
		for( a = 0; a < argTypes.length; a++ )
		{
			try
			{
				// Supported conversions are String as is, int or Integer, long or Long, boolean or
				// Boolean, and Date parsed in the default date-time style in UTC; for example "42"
				// for an int parameter becomes Integer 42.
				if( argTypes[a].getName().equals( "java.lang.String" ))
				{
					argData[a] = parameters[a];
				}
				else if( argTypes[a].getName().equals( "int" ) ||
						 argTypes[a].getName().equals( "java.lang.Integer" ) )
				{
					argData[a] = new Integer( parameters[a] );
				}
				else if( argTypes[a].getName().equals( "long" ) ||
						 argTypes[a].getName().equals( "java.lang.Long" ) )
				{
					argData[a] = new Long( parameters[a] );
				}
				else if( argTypes[a].getName().equals( "boolean" ) ||
						 argTypes[a].getName().equals( "java.lang.Boolean" ) )
				{
					// Accepts words such as true, yes or on; text it does not recognize gives
					// null.
					argData[a] = BooleanUtils.toBooleanObject( parameters[a] );
				}
				else if( argTypes[a].getName().equals( "date" ) ||
						 argTypes[a].getName().equals( "java.util.Date" ) )
				{
					DateFormat format = DateFormat.getDateTimeInstance();
					format.setTimeZone(UtcDateUtils.UTC_TIMEZONE);
					argData[a] = format.parse(parameters[a]);
				}
				else
				{
					throw new IllegalAccessException( "don't know how to convert input data type: " +
													  argTypes[a].getName() );
				}
			}
			catch( Exception e )
			{
				// Every conversion failure, an unsupported type included, becomes
				// IllegalAccessException naming the 1-based argument position.
				throw new IllegalAccessException( "parsing argument #" + (a+1) + ": " + e.getMessage() );
			}
		}

		return methods[m].invoke( target, argData );
	}

	public void printObjectAsXml (Object obj, String name, PrintStream printer, int indent)
	{
		int k;
		for( k = 0; k < indent; k++ ){ printer.print( "\t" ); }
		// Each level is indented one tab further. Maps recurse with each key's string as the id,
		// collections with a 0-based counter, and leaves print XML-escaped text.
		printer.print( "<data id=\"" + StringEscapeUtils.escapeXml( name ) + "\" type=\"" + obj.getClass().getName() + "\">" );

		if( obj instanceof Map )
		{
			Map v = ( Map ) obj;
			// Children of a container start on new lines, and the closing tag follows them without
			// indentation.
			printer.println();

			Map.Entry el;
			Iterator iter = v.entrySet().iterator();
			while( iter.hasNext() )
			{
				el = ( Map.Entry ) iter.next();
				printObjectAsXml( el.getValue(), el.getKey().toString(), printer, indent+1 );
			}
		}
		else if( obj instanceof Collection )
		{
			Collection v = ( Collection ) obj;
			printer.println();

			int counter = 0;
			Object el;
			Iterator iter = v.iterator();
			while( iter.hasNext() )
			{
				el = iter.next();
				printObjectAsXml( el, String.valueOf( counter++ ), printer, indent+1 );
			}
		}
		else if(obj instanceof Date)
		{
			Date date = (Date) obj;
			// Dates print in GMT text form.
			printer.print(date.toGMTString());
		}
		else
		{
			printer.print( StringEscapeUtils.escapeXml( String.valueOf( obj ) ) );
		}

		printer.println( "</data>" );
	}

	private Object target;
}
