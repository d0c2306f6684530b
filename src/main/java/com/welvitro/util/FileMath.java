package com.welvitro.util;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Math functions against files
 */
public final class FileMath
{
	private FileMath()
	{
		// Enforces non-instantiability
	}

	/**
	 * Computes the longest common path of the given file objects, or null if
	 * there is no common path. See {@link #getLongestCommonPath(Collection)}
	 * for the description.
	 */
	public static File getLongestCommonPath( File... paths )
	{
		if( paths == null )
		{
			return null;
		}

		return getLongestCommonPath( Arrays.asList( paths ) );
	}

	/**
	 * Computes the longest common path of the given collection of file objects, or
	 * null if there is no common path.
	 * <p>
	 * For the purposes of this function, the longest common path is the deepest
	 * File that equals or is an ancestor of every element of the collection.
	 * This function will return null if:
	 * <ul>
	 *   <li>paths is null or empty</li>
	 *   <li>paths have no common ancestor</li>
	 * </ul>
	 * 
	 * <pre>
	 *     getLongestCommonPath(folder1)
	 *     == folder1
	 *     
	 *     getLongestCommonPath(folderA/fileA.txt, folderA/fileB.txt)
	 *     == folderA
	 *     
	 *     getLongestCommonPath(folderA/fileA.txt, folderA/folderB/fileB.txt)
	 *     == folderA
	 * </pre>
	 * 
	 * @param paths a collection of java.io.File instances representing paths to be
	 *        compared
	 * @return the longest common path of the specified paths
	 * @throws IllegalArgumentException if paths contains null or a mixture of
	 *         relative and absolute paths
	 * @see File
	 */
	public static File getLongestCommonPath( Collection<File> paths )
	{
		if( paths == null || paths.size() == 0 )
		{
			return null;
		}

		if( paths.size() == 1 )
		{
			return SmartBearUtils.getFirstObject( paths );
		}
		else
		{
			Iterator<File> pathItr = paths.iterator();
			File common = getLongestCommonPath( pathItr.next(), pathItr.next() );

			while( common != null && pathItr.hasNext() )
			{
				common = getLongestCommonPath( common, pathItr.next() );
			}

			return common;
		}
	}

	/**
	 * Computes the longest common path of the two supplied File objects, or
	 * null if there is no common path. An IllegalArgumentException will be thrown
	 * if a mixture of relative and absolute paths are passed in.
	 * <pre>
	 *     getLongestCommonPath(folderA/fileA.txt, folderA/fileB.txt)
	 *     == folderA
	 *     
	 *     getLongestCommonPath(folderA/fileA.txt, folderA/folderB/fileB.txt)
	 *     == folderA
	 * </pre>
	 *     
	 * @param pathA first File path object to be compared
	 * @param pathB second File path object to be compared
	 * @return common path or null
	 * @throws IllegalArgumentException if a null parameter is passed or
	 *         a mixture of relative and absolute paths was provided
	 */
	public static File getLongestCommonPath( File pathA, File pathB )
		throws IllegalArgumentException
	{
		Validate.notNull( pathA, "Parameter 'pathA' must not be null" );
		Validate.notNull( pathB, "Parameter 'pathB' must not be null" );
		Validate.isTrue( pathA.isAbsolute() == pathB.isAbsolute(),
			"Parameters must not be a mix of relative and absolute paths" );

		/*
		 * From here we can assume the two paths are both absolute or
		 * both relative
		 * 
		 * Walk both ancestor lists from the top level while
		 * they stay identical
		 */

		File common = null;
		Iterator<File> aItr = getAncestors( pathA ).iterator();
		Iterator<File> bItr = getAncestors( pathB ).iterator();

		while( aItr.hasNext() && bItr.hasNext() )
		{
			File current = aItr.next();

			if( current.equals( bItr.next() ) )
			{
				common = current;
			}
			else
			{
				// common should now refer to the longest common path
				break;
			}
		}

		return common;
	}

	/**
	 * @post result.size() >= 1
	 * @param file a (not null) File object to get a list of ancestors for
	 * @return a List<File> ordered from root to the file itself
	 * @throws IllegalArgumentException if file is null
	 */
	static List<File> getAncestors( File file )
		throws IllegalArgumentException
	{
		Validate.notNull( file, "file parameter must not be null" );

		LinkedList<File> ancestors = new LinkedList<File>();

		while( file != null )
		{
			ancestors.addFirst( file );
			file = file.getParentFile();
		}

		return ancestors;
	}

	/**
	 * Checks whether the first file parameter is an ancestor of the second.
	 * 
	 * @param ancestor root file object
	 * @param descendant descendant of root file object
	 * @param inclusive whether check will be True if param equals ancestor
	 * @return true if ancestor is a actually an ancestor of descendant
	 */
	public static boolean isAncestor( File ancestor, File descendant, boolean inclusive )
	{
		if( ancestor == null || descendant == null )
		{
			return false;
		}

		if( !inclusive )
		{
			descendant = descendant.getParentFile();
		}

		while( descendant != null )
		{
			if( ancestor.equals( descendant ) )
			{
				return true;
			}

			descendant = descendant.getParentFile();
		}

		return false;
	}

	/**
	 * Creates a relative path object by stripping the ancestor from the
	 * specified descendant object.
	 * 
	 * @param ancestor root path object
	 * @param descendant child to root path object
	 * @return a relative path object
	 * @throws IllegalArgumentException if ancestor is not actually an ancestor
	 */
	public static File getRelativeFile( File ancestor, File descendant )
	{
		Validate.notNull( ancestor, "ancestor must not be null" );
		Validate.notNull( descendant, "descendant must not be null" );

		File relativePath = new File( "" );
		File basePath = descendant;

		while( basePath != null && !basePath.equals( ancestor ) )
		{
			relativePath = new File( basePath.getName(), relativePath.getPath() );
			basePath = basePath.getParentFile();
		}

		if( basePath == null )
		{
			throw new IllegalArgumentException( "'" + ancestor
					+ "' is not an ancestor of '" + descendant + "'" );
		}

		return relativePath;
	}

	public static List<String> split( File file )
	{
		List<String> split = Lists.newArrayList();
		while( true )
		{
			final File parentFile = file.getParentFile();
			if( parentFile == null )
			{
				split.add( file.getPath() );
				break;
			}
			split.add( file.getName() );
			file = parentFile;
		}
		
		Collections.reverse( split );
		return split;
	}

}
