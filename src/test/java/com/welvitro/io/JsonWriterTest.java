/*
 * Checks JsonWriter's indented output for a nested map holding a list and an empty map, and its
 * refusal of a value type it cannot write.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonWriterTest
{
	@Test
	public void writesNestedObjectsAndArrays() throws Exception
	{
		// A LinkedHashMap keeps insertion order, so the expected text can list the keys in the
		// order they were put.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put( "name", "a\"b" );
		map.put( "n", 3 );
		map.put( "list", Arrays.asList( true, null ) );
		map.put( "empty", Collections.emptyMap() );
		StringWriter out = new StringWriter();
		JsonWriter json = new JsonWriter( out );
		json.printObject( map );
		json.flush();
		// Each level is indented by two more spaces, the quote inside the value is escaped with a
		// backslash, and the empty map still opens and closes on separate lines.
		assertEquals( "{\n  \"name\" : \"a\\\"b\",\n  \"n\" : 3,\n  \"list\" : [\n    true,\n    null\n  ],\n  \"empty\" : {\n  }\n}", out.toString() );
	}

	@Test( expected = IllegalArgumentException.class )
	public void refusesValuesItCannotWrite() throws Exception
	{
		new JsonWriter( new StringWriter() ).printArray( new Object[] { new Object() } );
	}
}
