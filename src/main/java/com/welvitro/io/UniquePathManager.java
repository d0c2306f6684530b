package com.welvitro.io;

import com.welvitro.annotations.Mutable;
import com.welvitro.annotations.NotThreadSafe;
import com.welvitro.util.PathUtils;

import java.util.HashMap;

/**
 * This class enables for keeping track of and generating unique filesystem-style paths.
 *
 */
@NotThreadSafe         // Instances of this class are NOT safe for use by multiple concurrent threads.
@Mutable
public final class UniquePathManager
{
	private final HashMap<String, String> normalizedPaths;

	public UniquePathManager()
	{
		this(30);
	}

	public UniquePathManager(final int initialCapacity)
	{
		this.normalizedPaths = new HashMap<String, String>(initialCapacity);
	}

	/**
	 * Attempt to add the <code>path</code> to the currently managed set of paths.
	 *
	 * @param path path to add
	 * @return <code>true</code> if <code>path</code> was added; otherwise <code>false</code>
	 * @see #addUniqueAutoIncrement
	 */
	public boolean add (final String path)
	{
		final String normalized = normalize(path);
		if(normalizedPaths.containsKey(normalized))
			return false;

		normalizedPaths.put(normalized, path);
		return true;
	}

	/**
	 * Modify the <code>path</code> to make it unique, using
	 * {@linkplain com.welvitro.util.PathUtils#getNextPathByCounterSuffix auto-increment}, and add it to
	 * the currently managed set of paths.
	 *
	 * @param path path to add
	 * @return a unique <code>path</code> value
	 */
	public String addUniqueAutoIncrement (String path)
	{
		String normalized = normalize(path);
		while(null != normalizedPaths.get(normalized))
		{
			path = PathUtils.getNextPathByCounterSuffix(normalizedPaths.get(normalized));
			normalized = normalize(path);
		}

		normalizedPaths.put(normalized, path);
		return path;
	}

	/**
	 * Get the "original", added path value that this instance currently manages which corresponds
	 * to the given (normalized) <code>path</code> value.
	 * @see #add
	 * @see #addUniqueAutoIncrement
	 *
	 * @param path to look up
	 * @return the original path value;
	 * otherwise <code>null</code> if no original value is managed for <code>path</code>
	 */
	public String getOriginalPath (final String path)
	{
		return normalizedPaths.get(normalize(path));
	}

	private String normalize(String path)
	{
		return  PathUtils.normalize(path, true, true);
	}
}
