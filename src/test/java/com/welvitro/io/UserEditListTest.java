/*
 * Checks UserEditList's parsing of edit lines, its comment and quoting rules, the round trip
 * through a file and through standard input, and the error it raises for a missing file.
 */
package com.welvitro.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitro.CollabClientException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserEditListTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsWritesAndTokenizesEditLines() throws Exception
	{
		UserEditList list = new UserEditList();
		// Reading trims blanks, drops "###" comments and skips lines that are empty or hold only a
		// comment.
		list.read( new StringReader( "  add \"my file.txt\"  ### a comment\n\n### only a comment\nremove old.txt\n" ) );
		// The null argument is left out, and the argument with a space is quoted.
		list.add( "edit", "two words", null );
		// The comment follows three spaces and "###"; reading the file back drops it and leaves
		// "rename".
		list.addWithComment( "rename", "why" );
		assertEquals( Arrays.asList( "add \"my file.txt\"", "remove old.txt", "edit \"two words\"", "rename   ### why" ), list.getLines() );
		// A quoted part becomes one token without its quotes.
		assertArrayEquals( new String[] { "add", "my file.txt" }, list.getLinesAsTokens().get( 0 ) );

		final int[] worked = { 0 };
		File file = new File( folder.getRoot(), "edits.txt" );
		// The monitor gets one unit of work per written line, four here.
		list.writeFile( file, new NullProgressMonitor()
		{
			@Override
			public void worked( int work )
			{
				worked[0] += work;
			}
		} );
		assertEquals( 4, worked[0] );
		assertEquals( list.getLines(), Files.readAllLines( file.toPath() ) );

		UserEditList again = new UserEditList();
		again.readFile( file );
		assertEquals( Arrays.asList( "add \"my file.txt\"", "remove old.txt", "edit \"two words\"", "rename" ), again.getLines() );

		// System.in is swapped for the test input and restored in finally, so later tests keep the
		// real stream.
		InputStream stdin = System.in;
		System.setIn( new ByteArrayInputStream( "from stdin\n".getBytes( StandardCharsets.UTF_8 ) ) );
		try
		{
			again.setLines( null );
			again.readStdin();
		}
		finally
		{
			System.setIn( stdin );
		}
		assertEquals( Arrays.asList( "from stdin" ), again.getLines() );

		UserEditList quoted = new UserEditList();
		// Paths with spaces written through add come back from the file as single tokens, whether
		// one or two sit on a line.
		quoted.add( "docs/My Notes.txt" );
		quoted.add( "my src.txt", "my dst.txt" );
		quoted.writeFile( file, new NullProgressMonitor() );
		UserEditList back = new UserEditList();
		back.readFile( file );
		assertArrayEquals( new String[] { "docs/My Notes.txt" }, back.getLinesAsTokens().get( 0 ) );
		assertArrayEquals( new String[] { "my src.txt", "my dst.txt" }, back.getLinesAsTokens().get( 1 ) );
	}

	@Test
	public void refusesAMissingFile()
	{
		try
		{
			new UserEditList().readFile( new File( folder.getRoot(), "missing.txt" ) );
			fail();
		}
		catch( CollabClientException e )
		{
			// The FileNotFoundException is kept as the cause of the CollabClientException.
			assertEquals( java.io.FileNotFoundException.class, e.getCause().getClass() );
		}
	}
}
