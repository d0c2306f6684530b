/*
 * Checks the file and path helpers: common ancestors, relative files and path splitting in
 * FileMath, comma-separated name patterns in FilePatternList, Ant-style globs in AntExpression,
 * and the parent-aware ChunkedPath with its sort order. All cases use literal paths, so no files
 * need to exist.
 */
package com.welvitro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilesAndPatternsTest
{
	@Test
	public void relatesFiles()
	{
		assertEquals( new File( "/a/b" ), FileMath.getLongestCommonPath( new File( "/a/b/c.txt" ), new File( "/a/b/d/e.txt" ) ) );
		// Paths with no shared directory still share the root.
		assertEquals( new File( "/" ), FileMath.getLongestCommonPath( new File( "/a/x" ), new File( "/b/y" ) ) );
		assertTrue( FileMath.isAncestor( new File( "/a" ), new File( "/a/b" ), false ) );
		// The boolean decides whether a file counts as its own ancestor.
		assertTrue( FileMath.isAncestor( new File( "/a" ), new File( "/a" ), true ) );
		assertFalse( FileMath.isAncestor( new File( "/a" ), new File( "/a" ), false ) );
		assertEquals( new File( "b/c" ), FileMath.getRelativeFile( new File( "/a" ), new File( "/a/b/c" ) ) );
		assertEquals( Arrays.asList( "/", "a", "b", "c" ), FileMath.split( new File( "/a/b/c" ) ) );
	}

	@Test( expected = IllegalArgumentException.class )
	public void refusesARelativeFileOutsideTheAncestor()
	{
		// A target outside the ancestor has no relative form and is rejected rather than given
		// "..".
		FileMath.getRelativeFile( new File( "/a" ), new File( "/b" ) );
	}

	@Test
	public void matchesFilePatternsAndAntExpressions()
	{
		// The blank entry between the commas is dropped when parsing.
		FilePatternList list = FilePatternList.fromString( "*.java, *.TXT,  ,Make*" );
		assertEquals( "*.java,*.TXT,Make*", list.toString() );
		assertTrue( list.matches( "src/Foo.java" ) );
		// "*.TXT" matching "b.txt" shows that matching ignores case.
		assertTrue( list.matches( "a/b.txt" ) );
		assertFalse( list.matches( "x.c" ) );
		assertFalse( list.matches( "" ) );
		// validateList returns a message for a bad list and null for a good one, while fromString
		// above silently skips the blank entry.
		assertEquals( "Invalid empty pattern in file pattern list", FilePatternList.validateList( "a, ,b" ) );
		assertNull( FilePatternList.validateList( "a,b" ) );

		AntExpression ant = new AntExpression();
		// With flags false and true, matching keeps case ("SRC" fails), accepts a leading slash,
		// and lets ** match zero directories ("src/C.java").
		assertTrue( ant.setPattern( "src/**/*.java", false, true ) );
		assertTrue( ant.matches( "/src/a/b/C.java" ) );
		assertFalse( ant.matches( "src/a/C.txt" ) );
		assertFalse( ant.matches( "SRC/a/C.java" ) );
		assertTrue( ant.matches( "src/C.java" ) );
		// With the flags swapped, case is ignored and a backslash counts as a separator, but a
		// single * still does not cross into a subdirectory.
		ant.setPattern( "src/*.java", true, false );
		assertTrue( ant.matches( "SRC\\A.java" ) );
		assertFalse( ant.matches( "src/a/A.java" ) );
	}

	@Test
	public void chunksPathsAndSortsThemByParent()
	{
		ChunkedPath path = new ChunkedPath( "/a/b/c" );
		assertEquals( 3, path.getNumParts() );
		assertEquals( "/a/b", path.parent().toString() );
		assertTrue( path.isChildOf( new ChunkedPath( "/a" ) ) );
		// A relative "a" is not a parent of the absolute "/a/b/c" even though the names agree.
		assertFalse( path.isChildOf( new ChunkedPath( "a" ) ) );
		assertEquals( new ChunkedPath( "/a/b" ), path.parent() );
		// Three steps up from "/a/b/c" reach the root, which has no parent.
		assertFalse( path.parent().parent().parent().hasParent() );

		List<ChunkedPath> paths = new ArrayList<ChunkedPath>( Arrays.asList( new ChunkedPath( "/b/x" ), new ChunkedPath( "a" ),
				new ChunkedPath( "/a/b/c" ), new ChunkedPath( "/a" ) ) );
		paths.sort( ChunkedPath.getComparator() );
		// The relative path sorts before every absolute one, and among absolute paths a parent
		// comes before its descendants.
		assertEquals( "[a, /a, /a/b/c, /b/x]", paths.toString() );
	}
}
