/*
 * Checks UniquePathManager's numbering of paths already taken, and how DiffMergeUtils finds its
 * directory and executable under the folder named by the install4j.appDir system property.
 */
package com.welvitro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathsAndToolsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void numbersPathsThatAreAlreadyTaken()
	{
		// add is false for a path already held, while addUniqueAutoIncrement puts .2, .3 and so on
		// before the extension and leaves a new path unchanged.
		UniquePathManager paths = new UniquePathManager();
		assertTrue( paths.add( "dir/report.txt" ) );
		assertFalse( paths.add( "dir/report.txt" ) );
		assertEquals( "dir/report.2.txt", paths.addUniqueAutoIncrement( "dir/report.txt" ) );
		assertEquals( "dir/report.3.txt", paths.addUniqueAutoIncrement( "dir/report.txt" ) );
		assertEquals( "dir/other.txt", paths.addUniqueAutoIncrement( "dir/other.txt" ) );
		// For a numbered path it holds, getOriginalPath returns that same path; for an unknown
		// path it returns null.
		assertEquals( "dir/report.2.txt", paths.getOriginalPath( "dir/report.2.txt" ) );
		assertNull( paths.getOriginalPath( "dir/none.txt" ) );
	}

	@Test
	public void findsDiffMergeInTheInstallationDirectory() throws Exception
	{
		// The property is saved and restored in finally, so other tests see its old value.
		String old = System.getProperty( "install4j.appDir" );
		System.setProperty( "install4j.appDir", folder.getRoot().getPath() );
		try
		{
			assertNull( DiffMergeUtils.getDiffMergeExe() );
			// Once the DiffMerge_3_0_2 folder exists it is reported as the directory, but no
			// executable is found until a file named DiffMerge is created in it.
			File dir = folder.newFolder( "DiffMerge_3_0_2" );
			assertEquals( dir, DiffMergeUtils.getDiffMergeDirectory() );
			assertNull( DiffMergeUtils.getDiffMergeExe() );
			File exe = new File( dir, "DiffMerge" );
			assertTrue( exe.createNewFile() );
			assertEquals( exe, DiffMergeUtils.getDiffMergeExe() );
		}
		finally
		{
			if( old == null )
				System.clearProperty( "install4j.appDir" );
			else
				System.setProperty( "install4j.appDir", old );
		}
	}
}
