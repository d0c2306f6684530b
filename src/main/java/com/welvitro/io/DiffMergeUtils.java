/*
 * Locates the DiffMerge tool under the installation directory that PathUtils reports.
 * getDiffMergeExe first resolves the tool's directory through getDiffMergeDirectory and then picks
 * the executable name by operating system. Each step logs a warning and returns null when a file
 * or directory is missing, so callers must check for null.
 */
package com.welvitro.io;

import com.welvitro.util.PathUtils;

import java.io.File;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DiffMergeUtils
{
	private final static String DIFFMERGE_INSTALL_DIRECTORY = "DiffMerge_3_0_2";

	private final static String DIFFMERGE_WINDOWS_EXECUTABLE_NAME = "DiffMerge.exe";
	private final static String DIFFMERGE_UNIX_EXECUTABLE_NAME = "DiffMerge";

	private final static Log log = LogFactory.getLog( DiffMergeUtils.class );

	public static File getDiffMergeDirectory()
	{
		File installDir = PathUtils.getInstallationDirectory();
		if( !installDir.exists() || !installDir.isDirectory() )
		{
			log.warn( "Cannot find installation directory" );
			return null;
		}

		File diffMergeDir = new File( installDir, DIFFMERGE_INSTALL_DIRECTORY );

		if( !diffMergeDir.exists() || !diffMergeDir.isDirectory() )
		{
			log.warn( "Cannot find DiffMerge in installation directory: " + installDir );
			return null;
		}
		return diffMergeDir;
	}

	public static File getDiffMergeExe()
	{
		File mergeDir = DiffMergeUtils.getDiffMergeDirectory();
		if( mergeDir == null )
			return null;

		File exe;
		// Windows uses the .exe name, and every other system uses the bare name.
		if( SystemUtils.IS_OS_WINDOWS )
			exe = new File( mergeDir, DIFFMERGE_WINDOWS_EXECUTABLE_NAME );
		else
			exe = new File( mergeDir, DIFFMERGE_UNIX_EXECUTABLE_NAME );

		// A regular file is required, so a directory with the executable's name also yields null.
		if( !exe.exists() || !exe.isFile() )
		{
			log.warn( "Cannot find DiffMerge executable: " + exe );
			return null;
		}

		return exe;
	}

}
