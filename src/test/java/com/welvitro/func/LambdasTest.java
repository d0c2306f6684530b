/*
 * Tests a function interface, a nop function that returns null for any input, and a variant whose
 * f may throw a declared checked exception.
 */
package com.welvitro.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class LambdasTest
{
	@Test
	public void appliesFunctionsAndTheNop() throws Exception
	{
		Lambda<Integer, String> length = new Lambda<Integer, String>()
		{
			public Integer f( String input )
			{
				return input.length();
			}
		};
		assertEquals( Integer.valueOf( 3 ), length.f( "abc" ) );
		assertNull( Lambdas.<String> nop().f( "anything" ) );

		UnsafeLambda<String, String, IOException> failing = new UnsafeLambda<String, String, IOException>()
		{
			public String f( String input ) throws IOException
			{
				// Throws with the input as message, which the catch expects to arrive as the same
				// IOException.
				throw new IOException( input );
			}
		};
		try
		{
			failing.f( "broken" );
			fail();
		}
		catch( IOException e )
		{
			assertEquals( "broken", e.getMessage() );
		}
	}
}
