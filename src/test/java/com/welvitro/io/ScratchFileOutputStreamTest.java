/*
 * Checks that ScratchFileOutputStream gives its target the written bytes on close, replaces an
 * existing target only when overwrite is set, refuses the target otherwise, and leaves no extra
 * file in the folder after close or abort.
 */
package com.welvitro.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScratchFileOutputStreamTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Opens a stream, writes the text as UTF-8 and closes it, so each call is one complete write
	 * of the target.
	 */
	private static void write( File target, boolean overwrite, String text ) throws IOException
	{
		ScratchFileOutputStream out = new ScratchFileOutputStream( target, overwrite );
		out.write( text.getBytes( StandardCharsets.UTF_8 ) );
		out.close();
	}

	@Test
	public void writesTheTargetAndLeavesNoScratchFile() throws Exception
	{
		File target = new File( folder.getRoot(), "out.txt" );
		write( target, false, "first" );
		write( target, true, "second" );
		assertEquals( "second", new String( Files.readAllBytes( target.toPath() ), StandardCharsets.UTF_8 ) );
		// Only the target is listed, so neither close left a scratch file behind.
		assertArrayEquals( new String[] { "out.txt" }, folder.getRoot().list() );
	}

	@Test
	public void refusesAnExistingTargetWithoutOverwriteAndAbortLeavesNothing() throws Exception
	{
		File target = folder.newFile( "there.txt" );
		try
		{
			// An existing target without overwrite throws IOException, so fail() runs only if no
			// exception came.
			write( target, false, "x" );
			fail();
		}
		catch( IOException e )
		{
			assertEquals( "Target file exists.", e.getMessage() );
		}
		ScratchFileOutputStream out = new ScratchFileOutputStream( new File( folder.getRoot(), "new.txt" ) );
		out.write( 'x' );
		// Abort after a write leaves neither new.txt nor a scratch file, only the file made
		// earlier.
		out.abort();
		assertArrayEquals( new String[] { "there.txt" }, folder.getRoot().list() );
	}
}
