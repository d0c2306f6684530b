/*
 * Checks the general static helpers of SmartBearUtils: collections and arrays, duration text, date
 * parsing, enum lookup and clamping, system properties, host and port lookup, file lines and
 * cancellation. Each case is independent apart from the temporary folder rule, and the property
 * test leaves its property set.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmartBearUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private enum Color
	{
		RED, GREEN
	}

	@Test
	public void helpsWithCollectionsAndArrays()
	{
		assertTrue( SmartBearUtils.containsDuplicates( Arrays.asList( 1, 2, 1 ) ) );
		assertFalse( SmartBearUtils.containsDuplicates( Arrays.asList( 1, 2 ) ) );
		assertEquals( "x", SmartBearUtils.getFirstObject( Arrays.asList( "x", "y" ) ) );
		assertNull( SmartBearUtils.getFirstObject( Collections.<String> emptyList() ) );
		assertEquals( "y", SmartBearUtils.getLastObject( new String[] { "x", "y" } ) );
		// Chunks have the given size except the last, which holds the remainder.
		assertEquals( "[[1, 2], [3, 4], [5]]", SmartBearUtils.splitList( Arrays.asList( 1, 2, 3, 4, 5 ), 2 ).toString() );
		// Starting at index 1, two elements (2 and 3) are replaced by 9 and 8.
		assertArrayEquals( new int[] { 1, 9, 8, 4 }, (int[])SmartBearUtils.spliceArray( new int[] { 1, 2, 3, 4 }, 1, 2, new int[] { 9, 8 } ) );
		BitSet bits = new BitSet();
		bits.set( 3 );
		bits.set( 5 );
		// The set bits come back in ascending order.
		assertArrayEquals( new int[] { 3, 5 }, SmartBearUtils.getArrayFromBitset( bits ) );
		// Elements are paired when their keys match: "a1" gives "1" and 1 gives "1"; 3 has no
		// partner and is left out.
		Map<String, Integer> pairs = SmartBearUtils.correlate( Arrays.asList( "a1", "b2" ), ( String s ) -> s.substring( 1 ),
				Arrays.asList( 2, 1, 3 ), ( Integer i ) -> String.valueOf( i ) );
		assertEquals( "{a1=1, b2=2}", pairs.toString() );
		assertEquals( "*.a;*.c", SmartBearUtils.removePattern( "*.a;*.b;*.c", ';', "*.b" ) );
		assertEquals( "*.a;*.z", SmartBearUtils.addPattern( "*.a", ';', "*.z" ) );
		// Adding a pattern already in the list leaves it unchanged.
		assertEquals( "*.a", SmartBearUtils.addPattern( "*.a", ';', "*.a" ) );
	}

	@Test
	public void writesTimeTextAndParsesValues()
	{
		// 90,061,000 ms is 90,061 s, which is 25 h 1 min 1 s; hours are not folded into days.
		assertEquals( "25:01:01", SmartBearUtils.getTimeDifferenceString( 90061000L ) );
		assertEquals( "25h", SmartBearUtils.getRoundedDurationString( 90061000L, true ) );
		// 49 hours rounds to 2 days when the short form flag is false.
		assertEquals( "2 days", SmartBearUtils.getRoundedDurationString( 49 * 3600000L, false ) );
		// The packed date is read as midnight UTC, 25,689,000 ms before the 07:08:09 instant in
		// the dates test.
		assertEquals( 1709596800000L, SmartBearUtils.parsePackedYYYYMMDD( "20240305" ).getTime() );
		assertEquals( Color.GREEN, SmartBearUtils.getEnumFromValue( Color.class, "GREEN", Color.RED ) );
		// An unknown name gives the supplied default instead of throwing.
		assertEquals( Color.RED, SmartBearUtils.getEnumFromValue( Color.class, "blue", Color.RED ) );
		assertEquals( Integer.valueOf( 10 ), SmartBearUtils.limit( 15, 0, 10 ) );
		// A null bound means no upper limit, so 15 comes back unchanged.
		assertEquals( Integer.valueOf( 15 ), SmartBearUtils.limit( 15, 0, null ) );
		// The nested class part after "$" is kept with its outer class.
		assertEquals( "C$D", SmartBearUtils.getLastJavaClassComponent( "a.b.C$D" ) );
		assertFalse( SmartBearUtils.isCharsetSupported( "no-such-charset" ) );
	}

	@Test
	public void readsPropertiesHostsPortsAndFiles() throws Exception
	{
		System.setProperty( "welvitro.counter", "5" );
		// The property is read as a number and raised by 2, from 5 to 7.
		SmartBearUtils.incrementSystemPropertyCounter( "welvitro.counter", 2 );
		assertEquals( "7", System.getProperty( "welvitro.counter" ) );

		assertFalse( SmartBearUtils.getLocalHostName().isEmpty() );
		int port = SmartBearUtils.getFreePort();
		// The returned port could be bound right after, which is what the socket checks.
		try( ServerSocket socket = new ServerSocket( port ) )
		{
			assertEquals( port, socket.getLocalPort() );
		}

		File file = folder.newFile( "lines.txt" );
		Files.write( file.toPath(), Arrays.asList( "one", "two" ) );
		assertEquals( "two", SmartBearUtils.getLineFromFile( file, 2 ) );
		SmartBearUtils.deleteFile( file );
		assertFalse( file.exists() );
	}

	@Test( expected = OperationCanceledException.class )
	public void throwsWhenTheMonitorIsCanceled()
	{
		NullProgressMonitor monitor = new NullProgressMonitor();
		monitor.setCanceled( true );
		// A canceled monitor makes the helper throw OperationCanceledException.
		SmartBearUtils.throwOnCanceled( monitor );
	}
}
