package com.welvitro.util;

import com.welvitro.collections.Pair;
import com.welvitro.io.MultiEncodingReader;
import com.welvitro.util.commons.ArrayUtils;
import com.welvitro.util.commons.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

public final class PathUtils
{

	/**
	 * Determines the path separator used by the given filePath. Returns the
	 * given default separator if both separators occur equally often.
	 * 
	 * @param filePath
	 *            the complete path to a file or a directory
	 * @return the separator that correctly separates sub paths in the given
	 *         path
	 */
	public static char getSeparator(String filePath, char defaultSeparator)
	{
		// Only the first 256 characters are scanned, and scanning stops as soon
		// as one separator clearly dominates.

		if (filePath == null || filePath.length() <= 0)
			return defaultSeparator;

		int end = filePath.length();
		if (end > 256)
			end = 256;

		// Count both kinds of separators; the one seen more often wins.
		int sep1 = 0;
		int sep2 = 0;

		for (int i = 0; i < end; i++)
		{
			char sep = filePath.charAt(i);

			if (sep == '/')
			{
				sep1++;
				if (sep1 - sep2 > 3)
					break; // Stop reading while unambiguous.
			}
			else if (sep == '\\')
			{
				// Backslash.
				sep2++;
				if (sep2 - sep1 > 3)
				{
					// Stop reading while unambiguous.
					break;
				}
			}
		}

		if (sep1 > sep2)
			return '/';

		if (sep2 > sep1)
			return '\\';

		// The path gives no hint ( used mostly for single file path etc ),
		// so fall back to the default separator.
		return defaultSeparator;

	}

	/**
	 * Appends a path separator to the given path with the default
	 * separator if no separator character is at the end of the string.
	 * 
	 * @param path
	 *            null String is treated like empty
	 * @return No null value guaranteed. The given path with a trailing path
	 *         separator - if necessary.
	 */
	public static String appendSeparator(String path, char defaultSeparator)
	{
		if (path == null)
			path = "";

		if (path.length() == 0)
			return path + defaultSeparator;

		char separator = getSeparator(path, defaultSeparator);
		return separator == path.charAt(path.length() - 1) ? path : path + separator;
	}

	/**
	 * Joins the given paths with the separator used in them, or the given
	 * default separator. Will heed separators already present at the given
	 * path segments.
	 * 
	 * @param path1
	 *            The first path segment
	 * @param path2
	 *            The second path segment
	 * @return The joined and correctly separated paths as String.
	 */
	public static String joinPaths(String path1, String path2, char defaultSeparator)
	{
		if (path1 == null)
			return path2;

		if (path2 == null)
			return path1;

		if (path1.length() == 0)
			return path2;

		if (path2.length() == 0)
			return path1;

		char sep1 = path1.charAt(path1.length() - 1);
		char sep2 = path2.charAt(0);

		boolean isSep1 = isPathSeparator(sep1);
		boolean isSep2 = isPathSeparator(sep2);

		if (isSep1 || isSep2)
		{
			if (isSep1 != isSep2)
			{
				return path1 + path2;
			}
			else
			{
				// both ends are separator
				// just dump one of them.
				return path1 + path2.substring(1);
			}
		}

		// Detect which path separator is used in each path.
		sep1 = getSeparator(path1, '!'); // '!' marks an ambiguous result.
		sep2 = getSeparator(path2, '!');

		// Prefer the separator of the first part, then that of the second part.
		char separator;
		if (sep1 != '!')
			separator = sep1;
		else if (sep2 != '!')
			separator = sep2;
		else
			separator = defaultSeparator;

		return path1 + separator + path2;
	}

	/**
	 * Gets the parent path for the given path string. Does not care about
	 * actual files.
	 * 
	 * @param path
	 *            The path string
	 * @return The parent path, an empty string if the path has no separator,
	 *         or null if the given path is null
	 */
	public static String getParentPath(String path)
	{
		if (path == null)
			return null;

		int lastSeparator = StringUtils.lastIndexOfAny(path, PATH_SEPARATOR_STRINGS);

		if (lastSeparator < 0)
			return "";
		if (lastSeparator == 0) // path starts from root
			return path.substring(0, 1);

		return path.substring(0, lastSeparator);
	}

	/**
	 * Compares paths to logically sort lists. Compares a and b as follows:
	 * <ul>
	 * <li>If a and b do not have the same parent (and they are different), the
	 * one with the parent sorts first</li>
	 * <li>Otherwise, sort string comparisson</li>
	 * </ul>
	 * 
	 * @param aFilePath
	 * @param bFilePath
	 * @return a negative value, zero or a positive value as for
	 *         {@link Comparable#compareTo(Object)}
	 */
	public static int comparePathsShallowFirst(String aFilePath, String bFilePath)
	{
		String aParent = getParentPath(aFilePath);
		String bParent = getParentPath(bFilePath);

		if ("".equals(aParent) != "".equals(bParent))
		{
			return "".equals(aParent) ? -1 : 1;
		}

		int pcmp = aParent.compareTo(bParent);
		if (pcmp < 0 && isParentPath(aParent, bParent, false))
			return -1;
		if (pcmp > 0 && isParentPath(bParent, aParent, false))
			return 1;

		return aFilePath.compareTo(bFilePath);
	}

	/**
	 * Checks whether the given path belongs to the filesystem root
	 * 
	 * @param path
	 * @return <code>true</code> if the given path resolves to the root of the
	 *         filesystem.
	 */
	public static boolean isRoot(String path)
	{
		if (StringUtils.isEmpty(path))
			return false;

		// offset the drive letter for windows paths ("C:\"); a bare "C:" is no root
		int offset = getWindowsDrive(path) == null ? 0 : 2;
		return offset < path.length() && isPathSeparator(path.charAt(offset));
	}

	/**
	 * Checks whether a character is a path separator character.
	 * 
	 * @param ch
	 *            The character to check
	 * @return Whether the character is a path separator.
	 */
	public static boolean isPathSeparator(char ch)
	{
		return ch == UNIX_PATH_SEPARATOR_CHAR || ch == WINDOWS_PATH_SEPARATOR_CHAR;
	}

	/**
	 * Splits a given path into parent path and file name
	 * 
	 * @param path
	 * @return a pair of the parent path and remaining path - if a path separator
	 *         was found; the drive (or an empty string) and the path otherwise.
	 */
	public static Pair<String, String> splitParent(String path)
	{
		if (StringUtils.isBlank(path))
			return new Pair<String, String>("", "");

		String parent = getWindowsDrive(path);
		if (parent != null)
		{
			path = path.substring(2);
		}
		else
		{
			parent = "";
		}

		int lastSeparator = StringUtils.lastIndexOfAny(path, PATH_SEPARATOR_STRINGS);
		if (lastSeparator >= 0)
		{
			if (lastSeparator == 0)
			{
				parent = parent + path.charAt(0);
				path = path.substring(1);
			}
			else
			{
				parent = parent + path.substring(0, lastSeparator);
				path = lastSeparator == path.length() ? "" : path.substring(lastSeparator + 1);
			}
		}

		return new Pair<String, String>(parent, path);
	}

	/**
	 * Gets the parent file for a given file object
	 * 
	 * @param file
	 *            The {@link File} object to resolve the parent file for
	 * @return The file object representing the parent of this file or null if
	 *         the given file is null.
	 */
	public static File getParentFile(File file)
	{
		if (file == null)
			return null;

		String path = file.getPath();

		int lastSeparator = StringUtils.lastIndexOfAny(path, PATH_SEPARATOR_STRINGS);
		if (lastSeparator < 0)
			return new File(getParentPath(file.getAbsolutePath()));

		if (lastSeparator == 0) // path starts from root
			return new File(path.substring(0, 1));

		return new File(path.substring(0, lastSeparator));
	}

	/**
	 * Checks whether the first path parameter is a parent path of the second
	 * path parameter. Ignores differences in drive letter case on Windows
	 * platforms. A path counts as the parent path of itself.
	 * 
	 * @param parent
	 *            - the supposed parent path
	 * @param path
	 *            - the supposed sub path
	 * @return whether the given parent path is really a parent path of the
	 *         second parameter path
	 * @see #isParentPath(String, String, boolean)
	 */
	public static boolean isParentPathIgnoreDriveCase(String parent, String path)
	{
		if (StringUtils.isEmpty(parent))
			return StringUtils.isEmpty(path); // An empty string is parent of itself.

		String parentDrive = getWindowsDrive(parent);
		if (StringUtils.isNotEmpty(parentDrive))
		{
			if (!StringUtils.equalsIgnoreCase(parentDrive, getWindowsDrive(path)))
				return false;

			parent = StringUtils.substring(parent, 2);
			path = StringUtils.substring(path, 2);
		}

		return isParentPath(parent, path, true);
	}

	/**
	 * Checks whether <code>parent</code> is a parent path of <code>path</code>.
	 * Both kinds of path separators are treated alike; the comparison is case
	 * sensitive.
	 * 
	 * @param parent
	 * @param path
	 * @param includeSelfCompare
	 *            the result if both paths are equal
	 * @return whether <code>parent</code> is a parent path of <code>path</code>
	 */
	public static boolean isParentPath(String parent, String path, boolean includeSelfCompare)
	{
		// Stripping path separators makes sure that "/sandbox/work" and
		// "/sandbox/work/" works as expected.
		parent = stripTrailingPathSeparators(parent);
		if (parent.length() > path.length())
			return false;

		parent = normalize(parent, false);
		path = normalize(path, false);

		if (!path.startsWith(parent))
			return false;

		// Return "includeSelfCompare" if the strings has the same length
		if (path.length() == parent.length())
			return includeSelfCompare;

		// A common prefix alone is not enough.
		// Example: D:\T and D:\TEST has common prefix (D:\T) but are NOT parent-path
		char nextChar = path.charAt(parent.length());
		return isPathSeparator(nextChar);
	}

	/**
	 * Checks whether a given File object represents a parent of another file in
	 * the filesystem
	 * 
	 * @param parent
	 *            The File object to check
	 * @param path
	 *            The File object supposed to be child of the parent
	 * @param includeSelfCompare
	 *            If <code>true</code> a path is a parent of itself
	 * @return Whether the given file is really a child of the given parent
	 */
	public static boolean isParentPath(File parent, File path, boolean includeSelfCompare)
	{
		return isParentPath(parent, path, includeSelfCompare, true);
	}

	public static boolean isParentPath(File parent, File path, boolean includeSelfCompare, boolean canonicalRequest)
	{
		return isParentPath(canonicalize(parent, canonicalRequest), canonicalize(path, canonicalRequest), includeSelfCompare);
	}

	/**
	 * Removes all leading path separators from the given path.
	 */
	public static String stripLeadingPathSeparators(String path)
	{
		return StringUtils.stripStart(path, ALL_PATH_SEPARATORS);
	}

	/**
	 * Removes all trailing path separators from the given path.
	 */
	public static String stripTrailingPathSeparators(String path)
	{
		return StringUtils.stripEnd(path, ALL_PATH_SEPARATORS);
	}

	/**
	 * Gets the filename for a given path string
	 * 
	 * @param path
	 *            The path to get the filename for
	 * @return The filename part of the given path
	 */
	public static String getFileName(String path)
	{
		int lastSeparator = StringUtils.lastIndexOfAny(path, PATH_SEPARATOR_STRINGS);
		if (lastSeparator < 0)
			return path;

		return path.substring(lastSeparator + 1);
	}

	/**
	 * Get the path of <code>path</code> relative to <code>parent</code>, while
	 * assuming that the comparison is case sensitive.
	 * <p/>
	 * 
	 * @see {@link #getRelativePath(String, String, boolean)}
	 * @param parent
	 * @param path
	 * @return The relative path if <code>parent</code> is a parent path of
	 *         <code>path</code>. Otherwise, <code>path</code> is returned.
	 */
	public static String getRelativePath(String parent, String path)
	{
		return getRelativePath(parent, path, true);
	}

	/**
	 * Get the path of <code>path</code> relative to <code>parent</code>.
	 * 
	 * @param parent
	 *            The path to use as base
	 * @param path
	 *            The actual path to use as reference
	 * @param isCaseSensitive
	 *            whether the comparison between parent and path is case
	 *            sensitive or not
	 * @return If path is a child-path of <code>parent</code>, then the relative
	 *         path of <code>path</code> to <code>parent</code>. Otherwise, the
	 *         said <code>path</code>.
	 */
	public static String getRelativePath(String parent, String path, boolean isCaseSensitive)
	{
		if (parent == null || parent.length() == 0)
			return path;
		if (path == null || path.length() == 0)
			return "";

		String normPath = normalize(path, !isCaseSensitive);
		String normParent = normalize(parent, !isCaseSensitive);

		if (!normPath.startsWith(normParent))
			return path;
		if (normPath.equals(normParent))
			return "";

		parent = StringUtils.stripEnd(parent, ALL_PATH_SEPARATORS);
		// A common prefix that ends inside a path segment is no parent path.
		if (parent.length() < path.length() && !isPathSeparator(path.charAt(parent.length())))
			return path;
		return path.substring(parent.length() + 1);
	}

	/**
	 * Get the path of <code>path</code> relative to <code>parent</code>,
	 * resolving symlinks.
	 * <p/>
	 * The paths used for comparison will be canonicalized prior to comparison.
	 * 
	 * @see {@link #getRelativePath(File, File, boolean)}
	 * @param parent
	 * @param path
	 * @return the relative path, or the canonical <code>path</code> if
	 *         <code>parent</code> is not its parent
	 */
	public static String getRelativePath(File parent, File path)
	{
		return getRelativePath(parent, path, true);
	}

	/**
	 * Get the path of <code>path</code> relative to <code>parent</code>.
	 * <p/>
	 * The paths used for comparison will be canonicalized prior to comparison.
	 * 
	 * @param parent
	 *            The path to use as base
	 * @param path
	 *            The actual path to use as reference
	 * @param resolveSymlinks
	 *            whether symlinks are resolved while canonicalizing
	 * @return If <code>path</code> is a child-path of <code>parent</code>, then
	 *         the relative path of <code>path</code> to <code>parent</code>.
	 *         Otherwise, the canonical <code>path</code>.
	 * @see {@link #isParentPath(File, File, boolean)}
	 */
	public static String getRelativePath(File parent, File path, boolean resolveSymlinks)
	{
		return getRelativePath(canonicalize(parent, resolveSymlinks), canonicalize(path, resolveSymlinks));
	}

	/**
	 * Checks whether the target-string matches either one of the items in the
	 * given filelist or one of the items in the given dirlist is a parentpath
	 * of the target.
	 * 
	 * @param target
	 *            The target-string to match the filter against
	 * @param files
	 *            String-Array-List of fully pathed files to match the target
	 *            against.
	 * @param directories
	 *            String-Array-List of fully pathed directories to match the
	 *            target against. It passes if a directory is a parent of the
	 *            target.
	 * 
	 */
	public static boolean matches(String target, String[] files, String[] directories)
	{
		for (int k = 0; k < files.length; k++)
		{
			if (files[k].equals(target))
				return true;
		}

		for (int k = 0; k < directories.length; k++)
		{
			if (isParentPath(directories[k], target, false))
				return true;
		}

		return false;
	}

	/**
	 * Gets a File for the given path; a relative path is made canonical.
	 * 
	 * @param path
	 *            The input path to process
	 * @return The original file if absolute, otherwise its canonical form.
	 */
	public static File getRelativeFile(String path)
	{
		File file = new File(path);
		if (file.isAbsolute())
			return file;

		file = new File(path);
		try
		{
			file = file.getCanonicalFile();
		}
		catch (IOException e)
		{
		}

		return file;
	}

	/**<p>Performs a very simple "normalize" operation to <code>path</code> 
	 * so it allows comparison with other paths from
	 * arbritrary sources.</p><p>This includes trimming whitespace,
	 * replacing all backslashes with forward slashes, and lowercasing
	 * the parameter if <code>caseInsensitive</code> is set to true.</p>
	 * <p>In many cases,{@link #canonicalize(File)}, or {@link #getFileName(String)}
	 * will be more appropriate.</p>
	 * @param path
	 * @param caseInsensitive
	 * @param trimPathSeparators whether leading and trailing path separators are removed
	 * @return the normalized path, or null if <code>path</code> is null.
	 * @see #normalize(String, boolean)
	 */
	public static String normalize(String path, boolean caseInsensitive, boolean trimPathSeparators){
		if(path == null){
			return null;
		}
		path = path.trim();
		if (trimPathSeparators)
		{
			path = stripLeadingPathSeparators(stripTrailingPathSeparators(path));
		}

		if (caseInsensitive)
		{
			path = path.toLowerCase();
		}
		path = StringUtils.replaceChars(path, '\\', '/');

		return path;
	}
	
	/**
	 * @see {@link #normalize(String, boolean, boolean)}. This method is same as calling {@link #normalize(String, boolean, boolean)} with <code>false</code>.
	 */
	public static String normalize(String path, boolean caseInsensitive)
	{
		return normalize(path, caseInsensitive, false);
	}

	/**
	 * Gets the canonical absolute path to a given File. Resolves symlinks for
	 * the argument path.
	 * 
	 * @param file
	 *            The File to get the canonical path for
	 * @return The calculated canonical path for the given file or its absolute
	 *         path if the calculation threw an exception or null if the File
	 *         object was null.
	 */
	public static String canonicalize(File file)
	{
		return canonicalize(file, true);
	}
	
	/**<p>Gets the canonical absolute path {@link String} for <code>file</code>.
	 * Symlinks are resolved if <code>resolveSymlinks</code> is set or on Windows;
	 * otherwise only "." and ".." segments are resolved.</p>
	 * @param file The File to get the canonical path for
	 * @return The calculated canonical path for the given file or its absolute
	 *                path if the calculation threw an exception or null if the
	 *                File object was null.
	 */
	public static String canonicalize(File file, boolean resolveSymlinks){
		if(file == null){
			return null;
		}
		else
		{
			String result;

			if(resolveSymlinks || SystemUtils.IS_OS_WINDOWS)
			{
				try
				{
					result = file.getCanonicalPath();
				}
				catch(IOException ioe)
				{
					result = file.getAbsolutePath();
				}
			}
			else
			{
				result = PathUtils.resolvePathDots(file.getAbsolutePath());
			}
			
			if(result == null)
			{
				return "";
			}
			else
			{
				return result;
			}
		}
	}

	/**
	 * Gets the canonical file for the given File. Potentially resolves symlinks 
	 * for the argument <code>path</code>.
	 * 
	 * @param path
	 *            The File to get the canonical path for
	 * @return A new File that represents <code>path</code> with its parent
	 *         dir(s) or null if the parameter was null itself
	 */
	public static File getCanonicalFile(File path, boolean resolveSymlinks)
	{
		String result = canonicalize(path, resolveSymlinks);
		if (result == null)
			return null;
		return new File(result);
	}

	/**
	 * Replaces the path root in cygwin style paths to windows style paths (i.e. /cygdrive/c/.... to c:.....
	 * <p>
	 * If the path is not a cygwin style path the same path is returned.
	 * 
	 * @param path the path
	 * @return the converted path or the original path.
	 */
	public static String convertCygwinToWindowsPath(String path)
	{
		Matcher matcher = PATTERN_CYGDRIVE.matcher(StringUtils.defaultString(path));
		if (matcher.find())
		{
			return matcher.group(1) + ":" + path.substring(matcher.end());
		}
		else
		{
			return path;
		}
	}

	private static final Pattern PATTERN_CYGDRIVE = Pattern.compile("^[\\\\/]?cygdrive[\\\\/]([a-zA-Z])\\b");

	/**
	 * Replaces the path root in cygwin style paths to windows style files (i.e. /cygdrive/c/.... to c:.....
	 * <p>
	 * If the path is not a cygwin style path the same file is returned.
	 * @param file the File to convert
	 * @return the converted File or the original file.
	 */
	public static File convertCygwinToWindowsFile(File file)
	{
		String input = file.getPath();
		String result = convertCygwinToWindowsPath(input);
		
		if (input.equals(result))
		{
			return file;
		}
		else
		{
			return new File(result);
		}
	}

	/**<p>Expands a sublist of paths specified in <code>args</code>, replacing the
	 * elements in indexes <code>offsetToPath</code> through <code>offsetToPath + numPaths - 1</code>
	 * with newly expanded String[] list of paths, into which wildcards have been expanded.
	 * @param args The currently-existing set of paths including paths that need to expand.
	 * @param offsetToPath The first index (inclusive) containing our paths to be expanded.
	 * @param numPaths The number of paths to be expanded.
	 * @param includeDirectories Whether to include directories found while expanding.
	 * @return the arguments with the expanded paths spliced in
	 */
	public static String[] expandPaths(String[] args, int offsetToPath, int numPaths, boolean includeDirectories){
		String[] paths = ArrayUtils.subarray(args, offsetToPath, offsetToPath + numPaths);
		paths = expandPaths(paths, includeDirectories);
		
		return (String[])SmartBearUtils.spliceArray(args, offsetToPath, offsetToPath + numPaths - 1, paths);
	}
	
	/**
	 * Expands a set of paths, replacing wildcards with results. Sorts the
	 * result.
	 * 
	 * @param paths The paths to expand
	 * @param includeDirectories Whether to include directories matched by
	 * 			 a wildcard expansion.
	 * 
	 * @return The paths that were expanded, or the tokens that were passed in,
	 *         in case there is no expansion.
	 */
	public static String[] expandPaths(String[] paths, boolean includeDirectories)
	{
		if (paths == null || paths.length == 0) 
			return new String[0];

		HashSet<String> results = new HashSet<String>(paths.length * 2);
		for (int p = 0; p < paths.length; p++)
		{
			expandPath(results, paths[p], includeDirectories, false);
		}
		
		String[] resultList = results.toArray(new String[results.size()]);
		Arrays.sort(resultList);
		
		return resultList;
	}

	/**
	 * @param results
	 * @param path
	 * @param includeDirectories
	 * @param isRecursive whether the path resulted from a wildcard expansion
	 */
	private static void expandPath(HashSet<String> results, String path, boolean includeDirectories, boolean isRecursive)
	{
		if (StringUtils.isBlank(path))
		{
			return;
		}

		int indexOfFirstWildcard = StringUtils.indexOfAny(path, WILDCARD_PATH_CHARS);
		if (indexOfFirstWildcard < 0)
		{
			if (includeDirectories || !isRecursive || !new File(path).isDirectory())
			{
				results.add(path);
			}

			return;
		}
		
		// Canonicalize the part of the path before the first wildcard.
		int sepIdx = lastIndexOfPathSeparator(path, indexOfFirstWildcard);
		if (sepIdx > 0)
		{
			File nonWildcardPart = new File(path.substring(0, sepIdx)); 
			path = canonicalize(nonWildcardPart) + path.substring(sepIdx);
		}
		
		path = canonicalize(new File(path));
		
		int offset = 0;
		while (true)
		{
			int sep = indexOfPathSeparator(path, offset);
			if (sep < 0)
				sep = path.length();
			
			String part = path.substring(offset, sep);
			if (StringUtils.indexOfAny(part, WILDCARD_PATH_CHARS) >= 0)
			{
				String pathWithoutExpansion = path.substring(0, offset);
				String expansionPart = part;
				String pathSuffix = Strings.substringClamped(path, sep + 1);
				
				String[] children = new File(pathWithoutExpansion).list();
				if (children != null)
				{
					for (int c = 0; c < children.length; c++)
					{
						if (FilenameUtils.wildcardMatchOnSystem(children[c], expansionPart))
						{
							//set expand-path results.
							expandPath(results, joinPaths(pathWithoutExpansion, joinPaths(children[c], pathSuffix, UNIX_PATH_SEPARATOR_CHAR), 
																					UNIX_PATH_SEPARATOR_CHAR), 
																				  includeDirectories, 
																				  true);
						}
					}
				}
				
				return;
			}
			
			offset = sep + 1;
		}
	}

	/**<p>Joins the paths in <code>pathParts</code> into a single path, delimited
	 * by <code>pathSep</code>.</p>
	 * <p>Null-entries will be excluded from the output.</p> 
	 * 
	 * @param pathParts
	 * @param pathSep
	 * @return the concatenated String
	 */
	public static String joinPaths(String[] pathParts, String pathSep) {
		
		StringBuffer result = new StringBuffer(pathParts.length * 50);
		int numEmitted = 0;
		for (int k = 0; k < pathParts.length; k++) {
			if(pathParts[k] == null){
				continue;
			}
			if (numEmitted++ > 0) {
				result.append(pathSep);
			}
			result.append(pathParts[k]);
		}
		
		return result.toString();
	}

	public static String joinPaths(List<String> pathParts, char pathSep)
	{
		StringBuilder result = new StringBuilder(pathParts.size() * 50);
		
		for(String part : pathParts)
		{
			if(part == null)
			{
				continue;
			}
			
			if(result.length() > 0)
			{
				result.append(pathSep);
			}
			
			result.append(part);
		}
		
		return result.toString();
	}
	
	/**<p>Resolves "." and ".." patterns in <code>path</code>.</p>
	 *<p>This function does not touch the filesystem.</p>
	 * @param path the path to be resolved.
	 * @return The resolved path, with real "." and ".." paths that can be resolved removed out.
	 * @see #canonicalize(File)
	 */
	public static String resolvePathDots(String path) {
		if(path == null){
			return null;
		}
		if(path.length() == 0){
			return ".";
		}
		String pathSep = String.valueOf(getSeparator(path, '/'));
		String[] parts = splitPath(path);
		for (int k = 0; k < parts.length; k++) {
		    if ("".equals(parts[k]) && k > 0 && k < parts.length - 1){ 
		    	//""s in the middle of the path may occur, via duplicate path separators
		    	//('//') for example, do not credit them.
		        parts[k] = null;
		    }
			else if (".".equals(parts[k])) {
				parts[k] = null;
			}
			else
			if ("..".equals(parts[k])) {
				for (int j = k - 1; j >= 0; j--) {
					if (isRealPathSegment(parts[j])) {
						parts[j] = null;
						parts[k] = null;
						break;
					}
				}
			}
		}

		path = joinPaths(parts, pathSep);
		if (path.length() == 0) {
			path = ".";
		}

		return path;
	}

	/**
	 * <p>Convenience wrapper for {@link #resolvePathDots(String)}.</p>
	 * <p>Like {@link #resolvePathDots(String)}, this method does NOT touch the
	 *  filesystem and does NOT resolve symlinks.</p>
	 * 
	 * @param file the path to be resolved.
	 * @return the given file if nothing changed, otherwise a new file with the resolved path.
	 */
	public static File resolvePathDots(File file){
	
		String resolved = resolvePathDots(file.getPath());
		if(resolved.equals(file.getPath())){
			return file;
		}
		return new File(resolved);
	
	}

	
	/**<p>Evaluates whether a given path segment can be removed by a following
	 * ".." segment.</p> 
	 * 
	 * @param segment
	 * @return true if <code>segment</code> is neither empty nor "..".
	 */
	private static boolean isRealPathSegment(String segment) {
	   return StringUtils.isNotEmpty(segment) && !"..".equals(segment);
	}

	/**<p>Split the given <code>path</code> string into sub-elements using
	 * any combination of path separator specified in {@link #PATH_SEPARATOR_STRINGS}
	 * String Array.</p>
	 * 
	 * @param path
	 * @return the path segments
	 */
	public static String[] splitPath(String path) {

		ArrayList<String> paths = new ArrayList<String>(path.length() / 5); // 5 characters
																			// pr. path-part.

		int offset = 0;
		while (offset < path.length()) {
			int sep = indexOfPathSeparator(path, offset);
			if (sep < 0){
				sep = path.length();
			}
			String part = path.substring(offset, sep);
			paths.add(part);

			// Special case: a path ending in a separator must yield a final empty
			// string, to allow rejoin of the pathparts and not have them concatenate w/o
			// delimiters between the last two.
			offset = sep + 1;
			if (sep == path.length() - 1) {
				paths.add("");
			}
		}

		return paths.toArray(new String[paths.size()]);
	}

	/**
	 * Finds the last position of any of the possible path separators
	 * 
	 * @param target
	 *            The string to search for a path separator in
	 * @param offset
	 *            The offset to start search from
	 * @return The index in the given target or -1 if no separator was found
	 */
	public static int lastIndexOfPathSeparator(String target, int offset)
	{
		int best = -1;
		for (int k = 0; k < PATH_SEPARATOR_STRINGS.length; k++)
		{
			int pos = target.lastIndexOf(PATH_SEPARATOR_STRINGS[k], offset);
			if (pos > best)
			{
				best = pos;
			}
		}

		return best;
	}

	public static int lastIndexOfPathSeparator(String target)
	{
		return lastIndexOfPathSeparator(target, target.length() - 1);
	}

	public static String stripParent(String target)
	{
		int lastSlash = lastIndexOfPathSeparator(target);
		return lastSlash > 0 ? target.substring(lastSlash + 1) : target;
	}

	/**
	 * Finds the first position of any of the possible path separators
	 * 
	 * @param target
	 *            The string to search for a path separator in
	 * @param offset
	 *            The offset to start the search from
	 * @return The index in the target string or -1 if no separator was found
	 */
	public static int indexOfPathSeparator(String target, int offset)
	{
		int best = -1;
		for (int k = 0; k < PATH_SEPARATOR_STRINGS.length; k++)
		{
			int pos = target.indexOf(PATH_SEPARATOR_STRINGS[k], offset);
			if (pos >= 0 && (best == -1 || pos < best))
			{
				best = pos;
			}
		}
		
		return best;
	}

	/**
	 * Finds the first position of any of the possible path separators
	 * 
	 * @param string
	 *            The string to find a path separator in
	 * @return The index of the found path separator of -1 if no path separator
	 *         was found.
	 */
	public static int indexOfPathSeparator(String string)
	{
		return indexOfPathSeparator(string, 0);
	}

	/**<p>Attempts to limit the specified <code>path</code> to the specified <code>length</code>,
	 * introducing "..." in place of middle path segments, keeping the first and last
	 * segments of the specified <code>path</code>.</p>
	 * <p>Further segments are added back alternately from the end and from the start
	 * while they fit.</p>
	 * 
	 * @param path
	 * @param length
	 * @return Either the original <code>path</code>, or a new String which is shortened to meet the constraints of length. 
	 */
	public static String limitPathToLength(String path, int length) {
		if(path == null || path.length() <= length){
			return path;
		}
	
		StringBuffer buffer = new StringBuffer(path);
	
		int firstNon, lastNon;
		
		for(firstNon = 0; 
			 (firstNon < buffer.length() && 
			  isPathSeparator(buffer.charAt(firstNon))); 
			  firstNon++){}
		
		for(lastNon = buffer.length() - 1; 
				(lastNon > 0 && 
			    isPathSeparator(buffer.charAt(lastNon))); 
				 lastNon--){}
		
		
		int lastSep = Strings.lastIndexOfAny(buffer, lastNon, PATH_SEPARATOR_STRINGS);
		int firstSep = Strings.indexOfAny(buffer, firstNon, PATH_SEPARATOR_STRINGS);
		if(lastSep < 0 || lastSep == firstSep){
			return path;
		}
		
		StringBuffer suffix = new StringBuffer(buffer.substring(lastSep));
		StringBuffer prefix = new StringBuffer(buffer.substring(0, firstSep + 1));
		buffer.delete(lastSep, Integer.MAX_VALUE);
		buffer.delete(0, firstSep + 1);
		
		int targetLength = (length - "...".length());
		boolean checkPre = true, checkSuff = true;
		int currLength = suffix.length() + prefix.length();
		
		while((checkPre  ||  checkSuff) &&
				  currLength  < targetLength && 
				  buffer.length() > 0){
			
			if(checkSuff){
				lastSep = Strings.lastIndexOfAny(buffer, buffer.length(), PATH_SEPARATOR_STRINGS);
				if(lastSep == -1){
					break;
				} else if(currLength 
							+ (buffer.length() - lastSep) 
							<= targetLength){
					
					 suffix.insert(0, buffer.substring(lastSep));
					 currLength = suffix.length() + prefix.length();
					 buffer.delete(lastSep, Integer.MAX_VALUE);
				 }
				 else{
					checkSuff = false;
				}
			}
			
			if(checkPre){
				firstSep = Strings.indexOfAny(buffer, 0, PATH_SEPARATOR_STRINGS);
				if(firstSep == -1){
					break;
				}
				else if(currLength + firstSep + 1<=
								targetLength){
					 prefix.append(buffer.substring(0, firstSep + 1));
					 currLength = suffix.length() + prefix.length();
					 buffer.delete(0, firstSep + 1);
				 }
				 else{
					 checkPre = false; 
				 }
			}
		}
		
		return prefix.toString() + "..." + suffix.toString();
	}

	/**
	 * Cleans the path up for use as a directory structure in a zipfile
	 * 
	 * @param path
	 *            The base path to clean up
	 * @return The cleaned up path
	 */
	public static String cleanPathForZip(String path)
	{
		String converted;
		if (path.startsWith("\\\\") || path.startsWith("//"))
		{
			converted = path.substring(2);
		}
		else
		{
			if (path.startsWith("$"))
			{
				converted = path.substring(1);
			}
			else
			{
				converted = path;
				try
				{
					Url url = new Url(path);
					converted = url.getPath();
				}
				catch (MalformedURLException e)
				{
				}
			}
			
			int prefixLength = FilenameUtils.getPrefixLength(converted);
			if (prefixLength >= converted.length())
				converted = "";
			else
				converted = converted.substring(prefixLength);
		}

		return converted;
	}

	/**
	 * Cleans the path up for use as a directory structure in the host OS files.
	 * 
	 * @param path
	 *            The base path to clean up
	 * @return The cleaned up path
	 */
	public static String cleanPathForOS(String path)
	{
		String converted;

		converted = FilenameUtils.separatorsToSystem(path);
		if (SystemUtils.IS_OS_WINDOWS)
		{
			converted = cleanPathForWindows(converted);
		}

		return converted;
	}

	private final static char WINDOWS_PATH_SEPARATOR_CHAR = '\\';
	private final static char UNIX_PATH_SEPARATOR_CHAR = '/';

	private final static String WINDOWS_PATH_SEPARATOR_STRING = new String(new char[] { WINDOWS_PATH_SEPARATOR_CHAR });
	private final static String UNIX_PATH_SEPARATOR_STRING = new String(new char[] { UNIX_PATH_SEPARATOR_CHAR });

	/**
	 * List of valid Path separators.
	 */
	private final static char[] PATH_SEPARATOR_CHARS = new char[] { WINDOWS_PATH_SEPARATOR_CHAR, UNIX_PATH_SEPARATOR_CHAR };
	
	private final static String[] PATH_SEPARATOR_STRINGS = new String[] { WINDOWS_PATH_SEPARATOR_STRING, UNIX_PATH_SEPARATOR_STRING };
	
	private final static String ALL_PATH_SEPARATORS = StringUtils.join(PATH_SEPARATOR_STRINGS);

	private final static char[] WINDOWS_INVALID_PATH_CHARS = { '<', '>', '"', '|', '?', '*' };
	private final static String WINDOWS_INVALID_PATH_CHARS_STRING = new String(WINDOWS_INVALID_PATH_CHARS);

	private final static char[] WILDCARD_PATH_CHARS = { '*', '?' };

	/**
	 * Cleans up a backslash-separated path in windows style (i.e. removes chars
	 * not allowed in windows, trailing dots and spaces of segments, and empty
	 * segments).
	 * 
	 * @param path
	 *            The path to clean up.
	 * @return The windows-cleaned path. Never null.
	 */
	static String cleanPathForWindows(String path)
	{
		if (StringUtils.containsNone(path, WINDOWS_INVALID_PATH_CHARS) && !path.contains(".\\") && !path.contains(" \\") && !path.endsWith(".") && !path.endsWith(" "))
		{
			return path;
		}

		String[] segments = StringUtils.split(path, WINDOWS_PATH_SEPARATOR_CHAR);

		List<String> cleanSegments = new ArrayList<String>(segments.length);
		for (String segment : segments)
		{
			segment = StringUtils.replaceChars(segment, WINDOWS_INVALID_PATH_CHARS_STRING, (String)null);

			// Win32 does not allow trailing periods or spaces on path elements.
			segment = StringUtils.stripEnd(segment, ".");
			segment = StringUtils.stripEnd(segment, " ");

			if (segment.length() == 0)
			{
				continue;
			}

			cleanSegments.add(segment);
		}

		StringBuilder cleanPath = new StringBuilder(StringUtils.join(cleanSegments, WINDOWS_PATH_SEPARATOR_CHAR));

		if (path.startsWith(WINDOWS_PATH_SEPARATOR_STRING))
		{
			cleanPath.insert(0, WINDOWS_PATH_SEPARATOR_CHAR);
		}

		if (path.endsWith(WINDOWS_PATH_SEPARATOR_STRING))
		{
			cleanPath.append(WINDOWS_PATH_SEPARATOR_CHAR);
		}

		return cleanPath.toString();
	}

	/**<p>Returns the next path in line by incrementing a numeric counter extension:
	 * a file name like <code>foo.1.txt</code> becomes <code>foo.2.txt</code>, and
	 * a file without a counter gets the counter 2.</p>
	 * 
	 * @param path A file to generate the next path for.
	 * @return the next path, or null if <code>path</code> is null.**/
	public static String getNextPathByCounterSuffix(String path) {
		if(path == null){
			return null;
		} else if(path.length() == 0){
			return ".2";
		}
		else{
			String extension = FilenameUtils.getExtension(path);
			if(StringUtils.isEmpty(extension)){
				return path + ".2";
			}
			else{
				String pathSansExtension = FilenameUtils.removeExtension(path);
				String extension2 = FilenameUtils.getExtension(pathSansExtension);
				if(!PATTERN_COUNTER_EXTENSION.matcher(extension2).matches()){
					if(PATTERN_COUNTER_EXTENSION.matcher(extension).matches()){
						int counter = NumberUtils.parseInteger(extension, 1);
						++counter;
						return pathSansExtension + "." + counter;
					}
					else{
						return pathSansExtension + ".2." + extension;
					}
				}
				else{
					String pathSansExtension2 = FilenameUtils.removeExtension(pathSansExtension);
					int counter = NumberUtils.parseInteger(extension2, 1);
					++counter;
					return pathSansExtension2 + "." + counter + "." + extension;
				}
			}
		}
	}
	

	/**
	 * Compiled pattern to be used in getNextPathByCounterSuffix
	 */
	private static final Pattern PATTERN_COUNTER_EXTENSION = Pattern.compile("\\d+");

	/**
	 * Parses the drive letter from a path, also indcating whether it is a windows path
	 * @param path the path to parse the drive letter for
	 * @return the drive letter or null if no drive specified
	 */
	public static String getWindowsDrive(String path)
	{
		Matcher matcher = windowsDrivePattern.matcher(path);
		return matcher.matches() ? matcher.group(1) : null;
	}

	private static Pattern windowsDrivePattern = Pattern.compile("([A-Za-z]:).*");
	
	/**
	 * Gets the development project directory.
	 * Queries for the "build.project.root" system property.
	 * @return The project root, or the default working directory if <code>build.project.root</code> was not
	 * specified. 
	 */
	public static File getDevelopmentProjectDirectory()
	{
		String projectRoot = System.getProperty("build.project.root");
		if (projectRoot == null)
			projectRoot = getDefaultWorkingDirectory().getAbsolutePath();
	
		File dir = new File(projectRoot);
		if (!dir.exists() || !dir.isDirectory())
			System.err.println("Project directory not found: " + dir.getAbsolutePath());
	
		return dir;
	}
	
	/**<p>Creates a temporary directory.</p>
	 * <p>A temp-file is created, then deleted and replaced by a directory of the same name.</p> 
	 * @param prefix Beginning of the temp-dir's name.
	 * @param suffix End of the temp-dir's name.
	 * @param parentDir Directory in which the temp-dir is created.
	 * @return the temp-dir
	 * @throws IOException
	 */
	public static File createTempDir(String prefix, String suffix, File parentDir)
		throws IOException{
		
		File tempDir = createTempFile(prefix, suffix, parentDir);
		
		tempDir.delete();
		tempDir.mkdir();
	
		return tempDir;
	}

	/**
	 * Creates a directory which can be used temporarily during the course of 
	 * JUnit testing.  Creates and returns the {@link File} of the
	 * directory whose path is <code>results.dir</code>, or file at 
	 * <code>[project-dir]/results/junit</code> if none was specified.
	 * @return the directory
	 */
	public static File getJUnitTempDir(){
	
		String sysvar = System.getProperty("results.dir");
		File tempParent = new File(getDevelopmentProjectDirectory(), "results/junit");
		if(StringUtils.isNotBlank(sysvar)){
			tempParent = new File(sysvar);
		}
		tempParent.mkdirs();
	
		return tempParent;
	}

	/**
	 * Delegates to {@link #createTempFile(String, String, File)}.
	 * @param prefix
	 * @param suffix
	 * @return the temp-file
	 * @throws IOException
	 */
	public static File createTempFile(String prefix, String suffix)
		throws IOException
	{
		return createTempFile(prefix, suffix, null);
	}
	

	/**
	 * <p>Convenience method to encapsulate handling of default (<code>null</code>)
	 *  value, and check for parent-Dir existing as a directory.</p>    
	 * 
	 * @param prefix Beginning of the temp-file's name.
	 * @param suffix End of the temp-file's name.
	 * @param parentDir Directory in which the temp-file is created.
	 * @return A temp-file within the <code>parentDir</code> directory, starting 
	 * with <code>prefix</code>, and ending with <code>suffix</code>.
	 * @throws IOException
	 */
	public static File createTempFile(String prefix, String suffix, File parentDir)
		throws IOException
	{
		if (parentDir == null)
			parentDir = SystemUtils.getJavaIoTmpDir();
	
		if (!parentDir.exists() || !parentDir.isDirectory())
		{
			// Fall back to the current directory.
			parentDir = new File(".");
		}
	
		return File.createTempFile(prefix, suffix, parentDir);
	}

	/**
	 * Returns a {@link File} object representing the directory in which JUnit
	 * test files are located. This is <code>[project-dir]/src/test/data</code>.
	 * 
	 * @return the data directory
	 */
	public static File getJUnitDataDirectory() {
		return new File(getDevelopmentProjectDirectory(), "src/test/data");
	}
	
	/**
	 * Loads a single JUnit data file from the data directory and returns all the bytes.
	 * @param relative relativepath of the JUnit file to load
	 * @return the byte data
	 * @throws IOException
	 */
	public static byte[] getJUnitDataBytes(String relative) throws IOException
	{
		return FileUtils.readFileToByteArray(new File(getJUnitDataDirectory(), relative));
	}

	/**<p>Loads a single JUnit data file from the data directory and returns its
	 * contents, decoded by {@link MultiEncodingReader}.</p>
	 * 
	 * @param relative The relative path of the JUnit file to load
	 * @return The loaded data as a string
	 * @throws IOException
	 */
	public static String getJUnitDataString(String relative) throws IOException
	{
		return MultiEncodingReader.convertToString(getJUnitDataBytes(relative));
	}
	

	/**
	 * Loads a single JUnit data file from the data directory and returns its contents as lines.
	 * 
	 * @param relative The relative path of the JUnit file to load
	 * @return The loaded data as lines
	 * @throws IOException
	 */
	public static String[] getJUnitDataLines(String relative) throws IOException
	{
		return Strings.breakIntoLines(getJUnitDataString(relative));
	}

	/**
	 * @return the directory given by the <code>install4j.appDir</code> property,
	 *         or the user's home directory if it is not set
	 */
	public static File getInstallationDirectory()
	{
		String appDir = System.getProperty("install4j.appDir");
		if (appDir == null)
		{
			appDir = System.getProperty("user.home");
		}
		
		return new File(appDir);
	}

	/**
	 * Calculates the common parent path of all paths in <code>paths</code>,
	 * including the trailing path separator.
	 * 
	 * @param paths
	 * @return the common path to all paths in <code>paths</code> or
	 * an empty string if there is no such common parent or fewer than two paths.
	 */
	public static String getCommonPathPrefix(String[] paths)
	{
		if (paths.length < 2)
		{
			return "";
		}

		String result = paths[0];

		for (int k = 1; k < paths.length; k++)
		{
			int commonPos = longestCommonStart(paths[k], result);

			if (commonPos == 0)
			{
				return "";
			}
			else
			{
				result = result.substring(0, commonPos);
			}
		}
		
		int lastSlash = lastIndexOfPathSeparator(result);
		if (lastSlash < 2)
		{
			return "";
		}
		else
		{
			return result.substring(0, lastSlash + 1);
		}
	}

	private static int longestCommonStart(String a, String b)
	{
		int k;
		for (k = 0; k < a.length() && k < b.length(); k++)
		{
			if (a.charAt(k) != b.charAt(k))
			{
				return k;
			}
		}
		
		return k;
	}
	
	/**
	 * <p>Shortens each of the given paths to its last path segments, using the
	 * smallest number of segments for which the resulting paths contain no
	 * duplicates. The results use '/' as path separator.</p>
	 * 
	 * @param paths
	 * @return The shortened paths, or <code>paths</code> itself if no unique
	 *         shortening was found.
	 */
	public static List<String> truncateToSmallestUniquePaths(List<String> paths)
	{
		if (CollectionUtils.isEmpty(paths))
		{
			return Collections.emptyList();
		}
		
		for (int numParts = 1; numParts < 100; numParts++)
		{
			List<String> result = new ArrayList<String>(paths);
			if (0 == truncateToNumPathParts(result, numParts)) 
			{
				// No truncation required.
				return result;
			}
			
			if (!SmartBearUtils.containsDuplicates(result))
			{
				return result;
			}
			
			// Duplicate paths found with numParts path elements.
			// Continue with increased numParts.
		}
		
		// Fail safe by returning all paths.
		return paths;
	}

	private static int truncateToNumPathParts(List<String> paths, int numParts)
	{
		int countTruncations = 0;
		for (ListIterator<String> iter = paths.listIterator(); iter.hasNext(); )
		{
			String path = StringUtils.strip(iter.next(), ALL_PATH_SEPARATORS);
			String[] parts = splitPath(path);
			if (parts.length > numParts)
			{
				iter.set(StringUtils.join(parts, UNIX_PATH_SEPARATOR_CHAR, parts.length - numParts, parts.length));
				countTruncations++;
			}
			else
			{
				iter.set(StringUtils.replaceChars(path, WINDOWS_PATH_SEPARATOR_CHAR, UNIX_PATH_SEPARATOR_CHAR));
			}
		}
		return countTruncations;
	}
	
	/**
	 * Default working directory. By default it is the
	 * <code>user.dir</code> property. This directory can be changed using
	 * {@link #setDefaultWorkingDirectory(File)}.
	 * 
	 * @return The default working directory
	 */
	public synchronized static File getDefaultWorkingDirectory()
	{
		return defaultWorkingDir;
	}

	/**
	 * Sets the default working directory.
	 * 
	 * @see #getDefaultWorkingDirectory()
	 * @param directory
	 *            The new default working directory. If {@code null}, then the
	 *            directory is set to the <code>user.dir</code> property. Must
	 *            refer to a directory.
	 * @throws IllegalArgumentException
	 *             If the argument does not refer to a directory.
	 */
	public synchronized static void setDefaultWorkingDirectory(File directory)
			throws IllegalArgumentException
	{
		if (directory == null)
		{
			directory = SystemUtils.getUserDir();
		}
		else if (!directory.isDirectory())
		{
			throw new IllegalArgumentException("Default working directory must be a directory");
		}

		defaultWorkingDir = directory;
	}

	/**
	 * Default working directory.
	 * 
	 * @see #getDefaultWorkingDirectory()
	 * @see #setDefaultWorkingDirectory(File)
	 */
	private static File defaultWorkingDir = SystemUtils.getUserDir();

}
