/*
 * Checks the logging helpers and several small utilities. A recording log captures each message
 * with its numeric level, so tests can assert the exact text that LoggingUtils and TimingLogger
 * emit. The rest exercise password masking, interval timing, null defaults, thread naming, the
 * growable string buffer and byte-order-mark arrays.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.logging.impl.SimpleLog;
import org.junit.Test;

public class LoggingAndHelpersTest
{
	/** Keeps what is logged to it. */
	private static final class RecordingLog extends SimpleLog
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Each entry is the numeric level, a space, then the message.
		 */
		final List<String> lines = new ArrayList<String>();

		RecordingLog()
		{
			super( "test" );
			setLevel( SimpleLog.LOG_LEVEL_ALL );
		}

		/**
		 * Overriding log captures messages after SimpleLog's level check; LOG_LEVEL_ALL lets every
		 * level through.
		 */
		@Override
		protected void log( int type, Object message, Throwable t )
		{
			lines.add( type + " " + message );
		}
	}

	@Test
	public void logsMapsTimingsAndObscuresPasswords() throws Exception
	{
		RecordingLog log = new RecordingLog();
		LoggingUtils.logMap( log, Collections.singletonMap( "k", null ) );
		// logMap writes at level 2, debug in SimpleLog, and a null value leaves nothing after the
		// key and colon.
		assertEquals( "2   k:  ", log.lines.get( 0 ) );

		// setLogLevel returns the previous level, which is put back afterwards so the change does
		// not leak into other tests.
		Level old = LoggingUtils.setLogLevel( "welvitro.test", Level.FINE );
		assertEquals( Level.FINE, Logger.getLogger( "welvitro.test" ).getLevel() );
		LoggingUtils.setLogLevel( "welvitro.test", old );

		// A limit of -1 means even a run of zero milliseconds is over it, so stop logs at level 4,
		// warn in SimpleLog.
		TimingLogger slow = new TimingLogger( log, "took {0}", -1 );
		slow.start();
		slow.stop();
		assertTrue( log.lines.get( 1 ), log.lines.get( 1 ).matches( "4 took \\d+ ms" ) );

		// The value after a quoted -P becomes eight asterisks whatever its length: "secret" has
		// six characters, "hunter2" below has seven.
		assertEquals( "run \"-P\" \"********\" --x", DebugLogFormatter.obscure( "run \"-P\" \"secret\" --x" ) );
		assertEquals( "plain", DebugLogFormatter.obscure( "plain" ) );
		String formatted = new DebugLogFormatter().format( new LogRecord( Level.INFO, "login --password=hunter2[end]" ) );
		assertTrue( formatted, formatted.contains( "--password=********[end]" ) );

		// A zero interval counts as elapsed at once, while a minute does not.
		IntervalTimer timer = new IntervalTimer( 0 );
		assertTrue( timer.elapsed() );
		assertFalse( new IntervalTimer( 60000 ).elapsed() );
	}

	@Test( expected = IllegalStateException.class )
	public void timingLoggerMustBeStartedFirst()
	{
		// stop without a prior start has no start time to measure from and throws.
		new TimingLogger( new RecordingLog(), "x" ).stop();
	}

	@Test
	public void smallHelpersDoTheirOneThing() throws Exception
	{
		assertEquals( "d", Objects.defaultIfNull( null, "d" ) );
		assertEquals( "v", Objects.defaultIfNull( "v", "d" ) );

		Thread thread = new PoolThreadFactory( "pool", true ).newThread( new Runnable()
		{
			public void run()
			{}
		} );
		// The first thread from the factory gets suffix 1 on the pool name.
		assertEquals( "pool-1", thread.getName() );
		assertTrue( thread.isDaemon() );

		// Trace: appends give "abc1nullx", the insert gives "a--bc1nullx", the replace gives
		// "AA--bc1nullx", and deleting [3,4) removes one dash.
		SmartStringBuffer buffer = new SmartStringBuffer( 2 );
		buffer.append( "abc" ).append( 1 ).append( (Object)null ).append( 'x' );
		buffer.insert( 1, "--" );
		buffer.replace( 0, 1, "AA" );
		buffer.delete( 3, 4 );
		assertEquals( "AA-bc1nullx", buffer.toString() );
		assertEquals( 6, buffer.indexOf( 'n' ) );

		assertArrayEquals( new byte[] { (byte)0xEF, (byte)0xBB, (byte)0xBF }, UnicodeUtils.getBomUtf8() );
		// Overwriting a returned array does not change what the next call returns.
		UnicodeUtils.getBomUtf16LE()[0] = 0;
		assertArrayEquals( new byte[] { (byte)0xFF, (byte)0xFE }, UnicodeUtils.getBomUtf16LE() );
	}
}
