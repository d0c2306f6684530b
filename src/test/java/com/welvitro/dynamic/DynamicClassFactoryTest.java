/*
 * Tests defining a class from raw bytecode: a factory defines it once in a given loader and
 * creates a new instance for each call, and a static helper gives a singleton from a name and
 * bytecode.
 */
package com.welvitro.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class DynamicClassFactoryTest
{
	/** Its bytecode is read from the class path and defined anew; nothing here loads it. */
	public static class Greeting implements Supplier<String>
	{
		public String get()
		{
			return "hello";
		}
	}

	/**
	 * The binary name of the nested class, with $ as the class file uses.
	 */
	private static final String NAME = DynamicClassFactoryTest.class.getName() + "$Greeting";

	private static byte[] bytecode() throws Exception
	{
		// Reads this test's compiled nested class file from the class path.
		try( InputStream in = DynamicClassFactoryTest.class.getResourceAsStream( "DynamicClassFactoryTest$Greeting.class" ) )
		{
			return IOUtils.toByteArray( in );
		}
	}

	@Test
	@SuppressWarnings( "unchecked" )
	public void definesAClassFromBytecodeOnceAndCreatesInstances() throws Exception
	{
		final byte[] bytecode = bytecode();
		// An empty subclass is needed because ClassLoader's constructor is protected; the test's
		// loader is its parent.
		ClassLoader loader = new ClassLoader( getClass().getClassLoader() )
		{};
		AbstractDynamicClassFactory<Supplier<String>> factory = new AbstractDynamicClassFactory<Supplier<String>>( loader )
		{
			@Override
			protected String getClassName()
			{
				return NAME;
			}

			@Override
			protected byte[] getBytecode()
			{
				return bytecode;
			}
		};
		Supplier<String> first = factory.create();
		Supplier<String> second = factory.create();
		assertEquals( "hello", first.get() );
		assertNotSame( first, second );
		// The defined class belongs to the given loader, and both instances share that one class.
		assertSame( loader, first.getClass().getClassLoader() );
		assertSame( first.getClass(), second.getClass() );

		Supplier<String> singleton = (Supplier<String>)AbstractDynamicClassFactory.<Object> createSingleton( NAME, bytecode );
		assertEquals( "hello", singleton.get() );
	}
}
