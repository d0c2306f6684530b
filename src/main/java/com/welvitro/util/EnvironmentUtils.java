/*
 * Reads environment variables with an upper-case fallback, finds executables on PATH or
 * java.library.path, and builds merged environments for launching processes. A lazily copied
 * snapshot of System.getenv serves as the fallback lookup, the source of names and the base of
 * merged environments. Once System.getenv throws, a static flag sends all later lookups to that
 * snapshot. Merging matches override names case-insensitively while keeping the existing spelling,
 * and environments can be flattened into name=value strings.
 */
package com.welvitro.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class EnvironmentUtils
{
	/** Logger for this class */
	private final static Log log = LogFactory.getLog(EnvironmentUtils.class);

	/**
	 * @param name name of the environment variable (case insensitive)
	 * @param defaultValue default value if the environment variable is not defined
	 * @return value of the environment variable, or defaultValue if it is not defined
	 */
	@SuppressWarnings({ "CatchGenericClass" })
	public static synchronized String getEnv (String name, String defaultValue)
	{
		if (name == null)
		{
			// no value was passed in, not much we can do
			return defaultValue;
		}
		else if ( ! isSystemGetenvBroken)		// some Java installations are broken
		{
			// we haven't run into problems with System.getenv yet, try using it
			// but be ready for it to fail
			try
			{
				// Tries the exact name, then its upper-case form, so "path" still finds PATH where
				// names are case-sensitive.
				String value = System.getenv(name);
				if (value == null)
				{
					value = System.getenv(name.toUpperCase());
				}

				if (value != null)
				{
					return value;
				}

				return defaultValue;
			}
			catch (Throwable e)
			{
				// gobble up the throwable
				isSystemGetenvBroken = true;	// if it doesn't work, never try to use it again
			}
		}

		// After a failure, and on every later call, only the upper-case name is looked up in the
		// snapshot, which was copied on first use and does not follow later changes.
		return MapUtils.getString(getEnv(), name.toUpperCase(), defaultValue);
	}

	/**
	 * @param name name of the environment variable (case insensitive)
	 * @return value of the environment variable, or null if it is not defined
	 */
	public static String getEnv (String name)
	{
		return getEnv(name, null);
	}

	/**
	 * @return true if running under Cygwin
	 */
	public static boolean isCygwin ()
	{
		// Detection rests only on TERM being exactly "cygwin".
		return "cygwin".equals(getEnv("TERM"));
	}

	/**
	 * @return array of environment variable names
	 */
	public static String[] getEnvNames ()
	{
		// Names come from the cached snapshot.
		return getEnv().keySet().toArray(new String[getEnv().keySet().size()]);
	}

	public static File resolvePath (String applicationName)
	{
		// search PATH first, then java.library.path
		File result = resolvePath(applicationName, StringUtils.split(getEnv("PATH"), SystemUtils.PATH_SEPARATOR));
		if (result != null)
		{
			return result;
		}

		result = resolvePath(applicationName, StringUtils.split(System.getProperty("java.library.path", null), SystemUtils.PATH_SEPARATOR));
		if (result != null)
		{
			return result;
		}

		return null;
	}

	public static File resolvePath (String applicationName, String[] scanList)
	{
		if (scanList != null)
		{
			String scanName = applicationName;
			// On Windows ".exe" is added unless already present, in any case, so "git" is looked
			// up as "git.exe". Empty or null entries are skipped, and the first existing
			// non-directory in list order wins.
			if (SystemUtils.IS_OS_WINDOWS && ! scanName.toLowerCase().endsWith(".exe"))
			{
				scanName += ".exe";
			}

			for (int k = 0; k < scanList.length; k++)
			{
				if (scanList[k] != null && scanList[k].length() > 0)
				{
					File file = new File(scanList[k], scanName);
					if (file.exists() && ! file.isDirectory())
					{
						return file;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Get full environment for shell open exec purposes. When PATH or other variable need to be set
	 * in some cases. Provides correct variable name size
	 *
	 * @param environmentOverides - <code>Map(String, String)</code> Map of variables to add or override name is key value is variable value.
	 * @return - <code>Map(String, String)</code> Environment variable map name is key value is variable value.
	 */
	public static Map<String, String> getEnvironment (Map<String, String> environmentOverides)
	{
		// Copies the snapshot so overrides never change the cache.
		Map<String, String> result = new HashMap<String, String>(getEnv());

		// override item values with values in the passed in map.
		if (environmentOverides != null && environmentOverides.size() > 0)
		{
			result = combineEnvironmentVariables(result, environmentOverides);
		}
		return result;
	}

	static Map<String, String> combineEnvironmentVariables (Map<String, String> currEnv, Map<String, String> newEnv)
	{
		// Start with the current environment and add/replace changes from newEnv
		HashMap<String, String> result = new HashMap<String, String>(currEnv);

		for (Map.Entry<String, String> pair : newEnv.entrySet())
		{
			String newKey = pair.getKey();
			boolean foundKey = false;

			// since environment variables on windows are case insensitive combine must be also
			for (String currKey : currEnv.keySet())
			{
				// Example: a current Path and an override PATH put the new value under Path, so no
				// second entry appears. Matching is against the original map, so two overrides
				// that differ only in case and match no current name are both added.
				if (currKey.equalsIgnoreCase(newKey))
				{
					foundKey = true;
					result.put(currKey, pair.getValue());
					break;
				}
			}

			if ( ! foundKey)
			{
				result.put(newKey, pair.getValue());
			}
		}
		return result;
	}

	private static synchronized HashMap<String, String> getEnv()
	{
		// Synchronized lazy copy made once and shared by all callers; getEnvironment copies it
		// before changing anything.
		if (cachedEnv == null)
		{
			cachedEnv = new HashMap<String, String>(System.getenv());
		}
		return cachedEnv;
	}

	/**
	 * Snapshot of the process environment, filled on the first getEnv() call.
	 */
	private static HashMap<String, String> cachedEnv = null;
	/**
	 * Set once System.getenv throws and never reset.
	 */
	private static boolean isSystemGetenvBroken = false;

	/**
	 * Log the current environment variables to the debug log.
	 *
	 * @param log - <code>Log</code> - log to capture results.
	 */
	public static void logEnvironment (Log log)
	{
		log.debug("Logging environment variables.");
		HashMap<String, String> environment = getEnv();
		LoggingUtils.logMap(log, environment);
	}

	/**
	 * Converts a map of key-value pairs to an array of lines of the form "key=value".
	 *
	 * @param env <code>Map&lt;String, String&gt;</code> of environment variables
	 * @return <code>String[]</code> array of lines of the form "key=value" as many as there environment variables
	 */
	public static String[] convertToEnvironmentArray (Map<String, String> env)
	{
		ArrayList<String> list = new ArrayList<String>(env.size());
		for (Map.Entry<String, String> pair : env.entrySet())
		{
			// Lines follow the map's iteration order, which for a HashMap is unspecified.
			String line = pair.getKey() + "=" + pair.getValue();
			list.add(line);
			if (log.isDebugEnabled())
			{
				// only the name is logged, values may hold secrets
				log.debug("ENV: " + pair.getKey());
			}
		}

		return list.toArray(new String[list.size()]);
	}
}
