/*
 * Checks the string path helpers: splitting, joining, normalising, dot resolution, relating paths,
 * shortening them for display, counter suffixes, wildcard expansion and temporary files. Paths may
 * use either slash as a separator. Only the last test touches disk, in a JUnit temporary folder
 * deleted after each test.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvitro.collections.Pair;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void splitsJoinsAndNormalizes()
	{
		// Both separators split, and a leading slash yields an empty first part.
		assertArrayEquals( new String[] { "", "a", "b", "c", "d.txt" }, PathUtils.splitPath( "/a/b\\c/d.txt" ) );
		Pair<String, String> split = PathUtils.splitParent( "a/b/c.txt" );
		assertEquals( "a/b", split.getKey() );
		assertEquals( "c.txt", split.getValue() );
		// A bare file name has an empty parent rather than null.
		assertEquals( "", PathUtils.splitParent( "c.txt" ).getKey() );
		// The joined parts keep exactly one separator between them despite the slash on each side.
		assertEquals( "a/b/c", PathUtils.joinPaths( "a/b/", "/c", '/' ) );
		assertEquals( "x/y/z", PathUtils.joinPaths( new String[] { "x", "y", "z" }, "/" ) );
		// With both flags set, the path is lower-cased, uses forward slashes and loses its
		// trailing slash.
		assertEquals( "a/b", PathUtils.normalize( "A\\B/", true, true ) );
		assertEquals( "a/c/d", PathUtils.resolvePathDots( "a/b/../c/./d" ) );
		assertEquals( "c.txt", PathUtils.getFileName( "a/b/c.txt" ) );
		assertTrue( PathUtils.isRoot( "C:\\" ) );
		// A drive letter counts as root only with its separator.
		assertFalse( PathUtils.isRoot( "C:" ) );
	}

	@Test
	public void relatesAndShortensPaths()
	{
		assertEquals( "c/d.txt", PathUtils.getRelativePath( "/a/b", "/a/b/c/d.txt" ) );
		assertTrue( PathUtils.isParentPath( "/a/b", "/a/b/c", false ) );
		// Parenthood is decided by whole components, so "/a/bc" is not under "/a/b".
		assertFalse( PathUtils.isParentPath( "/a/b", "/a/bc", false ) );
		// The common prefix keeps its trailing slash.
		assertEquals( "/a/b/", PathUtils.getCommonPathPrefix( new String[] { "/a/b/c.txt", "/a/b/d/e.txt" } ) );
		// All entries are cut to the same depth: g.txt would be unique alone, but it keeps its
		// parent because the f.txt entries need theirs.
		assertEquals( Arrays.asList( "x/f.txt", "y/f.txt", "q/g.txt" ),
				PathUtils.truncateToSmallestUniquePaths( Arrays.asList( "/p/x/f.txt", "/p/y/f.txt", "/q/g.txt" ) ) );
		// The 32-character path becomes 18 characters by keeping its first and last components
		// around "...".
		assertEquals( "/very/.../file.txt", PathUtils.limitPathToLength( "/very/long/path/to/some/file.txt", 20 ) );
		// Only the text after the first seven characters is checked, showing the leading double
		// slash does not survive.
		assertEquals( "dir/file.txt", PathUtils.cleanPathForZip( "//server/dir/file.txt" ).substring( "server/".length() ) );
		assertEquals( "foo.2", PathUtils.getNextPathByCounterSuffix( "foo" ) );
		// The counter is incremented numerically, so 9 becomes 10.
		assertEquals( "foo.10", PathUtils.getNextPathByCounterSuffix( "foo.9" ) );
		assertEquals( "foo.2.txt", PathUtils.getNextPathByCounterSuffix( "foo.txt" ) );
		// The counter goes before the extension and is incremented there.
		assertEquals( "foo.3.txt", PathUtils.getNextPathByCounterSuffix( "foo.2.txt" ) );
	}

	@Test
	public void expandsWildcardsAndMakesTempFiles() throws Exception
	{
		File dir = folder.getRoot();
		new File( dir, "one.txt" ).createNewFile();
		new File( dir, "two.log" ).createNewFile();
		assertArrayEquals( new String[] { new File( dir, "one.txt" ).getPath() },
				PathUtils.expandPaths( new String[] { dir.getPath() + "/*.txt" }, false ) );
		File temp = PathUtils.createTempFile( "abc", ".tmp", dir );
		assertEquals( dir, temp.getParentFile() );
		assertTrue( temp.getName().startsWith( "abc" ) && temp.getName().endsWith( ".tmp" ) );
		File tempDir = PathUtils.createTempDir( "pre", "suf", dir );
		assertTrue( tempDir.isDirectory() );
	}
}
