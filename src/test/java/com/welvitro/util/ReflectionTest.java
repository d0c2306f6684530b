/*
 * Checks the reflection helpers. AbstractReflectionHelper creates objects, calls methods and reads
 * fields, private ones included, and reports failures with the message given to its constructor.
 * DynamicProxy calls methods by name with arguments parsed from text and prints objects as XML.
 * DuckType lets an object that has an interface's methods be used as that interface, and
 * DeepObject and ReflectionToStringBuilder2 compare and print objects from their fields.
 */
package com.welvitro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitro.CollabClientReflectionException;
import com.welvitro.annotations.NoToString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang.builder.ToStringStyle;
import org.junit.Test;

public class ReflectionTest
{
	/** The caller's helper. */
	static final class Helper extends AbstractReflectionHelper
	{
		Helper()
		{
			super( "reflection failed" );
		}
	}

	/**
	 * Its private constructor, private field and package-private method show that the helper
	 * reaches members the test could not call directly.
	 */
	static class Counter
	{
		private static String NAME = "counter";

		private int count;

		@SuppressWarnings( "unused" )
		private Counter( int start )
		{
			count = start;
		}

		public int add( int n, String note )
		{
			return count += n;
		}

		static String twice( String s )
		{
			return s + s;
		}

		public void fail() throws IOException
		{
			throw new IOException( "failed" );
		}

		public boolean flag( boolean on, long big )
		{
			return on && big > Integer.MAX_VALUE;
		}
	}

	@Test
	public void createsInvokesAndReadsByReflection() throws Exception
	{
		Helper helper = new Helper();
		// The private int constructor is called with 5.
		Object counter = helper.newInstance( Counter.class.getName(), int.class, 5 );
		// One value for two declared types is accepted: add(2) on a count of 5 returns 7.
		assertEquals( 7, helper.invokeInstanceMethod( counter, "add", new Class[] { int.class, String.class }, new Object[] { 2 } ) );
		assertEquals( 7, helper.getInstanceField( counter, "count" ) );
		assertEquals( "counter", helper.getStaticField( Counter.class, "NAME" ) );
		assertEquals( "abab", helper.invokeStaticMethod( Counter.class.getName(), "twice", String.class, "ab" ) );

		try
		{
			helper.loadClass( "no.such.Class" );
			fail();
		}
		catch( CollabClientReflectionException e )
		{
			assertEquals( "reflection failed", e.getMessage() );
		}
		try
		{
			// An exception thrown inside the called method arrives wrapped in
			// InvocationTargetException.
			helper.invokeInstanceMethod( counter, "fail" );
			fail();
		}
		catch( InvocationTargetException e )
		{
			try
			{
				// The handler rethrows the wrapped failure as CollabClientReflectionException,
				// with the method's own exception as cause.
				helper.handleUnexpectedInvocationTargetException( e );
				fail();
			}
			catch( CollabClientReflectionException wrapped )
			{
				assertEquals( "failed", wrapped.getCause().getMessage() );
			}
		}
		try
		{
			// A value of the wrong type, 2 for a String, is refused before the call.
			helper.invokeInstanceMethod( counter, "add", new Class[] { int.class, String.class }, new Object[] { 1, 2 } );
			fail();
		}
		catch( IllegalArgumentException e )
		{
			assertEquals( "argument values do not match argument types", e.getMessage() );
		}
	}

	@Test
	public void callsMethodsByNameWithTextArguments() throws Exception
	{
		Counter counter = new Counter( 1 );
		DynamicProxy proxy = new DynamicProxy( counter );
		// "42" is parsed as an int and added to the count of 1, giving 43.
		assertEquals( 43, proxy.invokeMethod( "add", new String[] { "42", "note" } ) );
		// "yes" is parsed as true, and "5000000000" as a long above Integer.MAX_VALUE
		// (2147483647), so flag returns true.
		assertEquals( true, proxy.invokeMethod( "flag", new String[] { "yes", "5000000000" } ) );
		assertTrue( proxy.getMethods().containsKey( "add" ) );
		try
		{
			proxy.invokeMethod( "add", new String[] { "x", "note" } );
			fail();
		}
		catch( IllegalAccessException e )
		{
			// Arguments are numbered from 1, so the bad first value is reported as argument #1.
			assertTrue( e.getMessage(), e.getMessage().startsWith( "parsing argument #1: " ) );
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each object becomes a data element with its name as id and its runtime class as type;
		// list items are named by index from 0, and text is escaped.
		proxy.printObjectAsXml( Collections.singletonMap( "k", Arrays.asList( "a<b" ) ), "root", new PrintStream( out, true ), 0 );
		// Opening tags are indented one tab per level while closing tags are not, and the platform
		// line separator is normalised before comparing.
		assertEquals( "<data id=\"root\" type=\"java.util.Collections$SingletonMap\">\n\t<data id=\"k\" type=\"java.util.Arrays$ArrayList\">\n"
				+ "\t\t<data id=\"0\" type=\"java.lang.String\">a&lt;b</data>\n</data>\n</data>\n", out.toString().replace( System.lineSeparator(), "\n" ) );
	}

	public interface Named
	{
		String name();
	}

	static class Base
	{
		public String name()
		{
			return "base";
		}
	}

	/**
	 * Thing declares no method and gets name only by inheritance, which is enough for the duck
	 * type.
	 */
	static class Thing extends Base
	{}

	/**
	 * It has name, so it passes the duck type, but calling name throws.
	 */
	static class Nameless
	{
		public String name()
		{
			throw new IllegalStateException( "no name" );
		}
	}

	@Test
	public void castsObjectsThatHaveTheMethodsOfAnInterface()
	{
		DuckType<Named> named = DuckType.create( Named.class );
		assertTrue( named.isInstance( new Thing() ) );
		assertFalse( named.isInstance( "text" ) );
		assertFalse( named.isInstance( null ) );
		// The cast object forwards the call to the wrapped object.
		assertEquals( "base", named.cast( new Thing() ).name() );
		try
		{
			named.cast( new Nameless() ).name();
			fail();
		}
		catch( IllegalStateException e )
		{
			// The target's exception reaches the caller itself, not wrapped in another exception.
			assertEquals( "no name", e.getMessage() );
		}
	}

	@Test( expected = IllegalArgumentException.class )
	public void duckTypeRefusesAClass()
	{
		// Only interfaces can be duck types, so a class is refused.
		new DuckType<Base>( Base.class );
	}

	static class Point extends DeepObject
	{
		final int x;
		final int y;
		/**
		 * Transient fields take no part in equals, hashCode or toString, which is why the points
		 * below are equal with different cache values.
		 */
		transient int cache;

		Point( int x, int y, int cache )
		{
			this.x = x;
			this.y = y;
			this.cache = cache;
		}
	}

	static class Secret
	{
		String user = "ann";
		/**
		 * Fields marked NoToString are left out of the printed form.
		 */
		@NoToString
		String password = "hunter2";
	}

	@Test
	public void comparesAndPrintsObjectsByTheirFields()
	{
		assertEquals( new Point( 1, 2, 3 ), new Point( 1, 2, 4 ) );
		assertEquals( new Point( 1, 2, 3 ).hashCode(), new Point( 1, 2, 4 ).hashCode() );
		assertNotEquals( new Point( 1, 2, 3 ), new Point( 1, 5, 3 ) );
		// The printed form uses the short nested class name and lists only x and y.
		assertEquals( "ReflectionTest.Point[x=1,y=2]", new Point( 1, 2, 3 ).toString() );

		String text = new ReflectionToStringBuilder2( new Secret(), ToStringStyle.SHORT_PREFIX_STYLE ).toString();
		assertEquals( "ReflectionTest.Secret[user=ann]", text );
	}
}
