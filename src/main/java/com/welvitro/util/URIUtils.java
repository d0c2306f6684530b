/*
 * Static helpers for URI and URL strings: extracting and removing the user:password part, checking
 * that a URL also parses as a URI with the same host and port, and joining a base URL with a
 * relative path. The String overloads parse through toURI, which turns unparsable input into null,
 * and then delegate to the URI overloads. As a result, unparsable strings yield null credentials
 * and are returned unchanged by stripUserInfo.
 */
package com.welvitro.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Utility class for encapsulating resource identifier manipulations. */
public class URIUtils
{
	private URIUtils()
	{
		// just to prevent instantiation
	}
	
	private static final Log log = LogFactory.getLog(URIUtils.class);
	
	/**
	 * Returns null both for null input and for text that violates URI syntax, so callers cannot
	 * tell the two cases apart.
	 */
	private static URI toURI(final String uri)
	{
		if (uri == null)
			return null;
		try
		{
			return new URI(uri);
		}
		catch (URISyntaxException ex)
		{
			return null;
		}
	}

	/** Provides an user name specified in the given URL. */
	public static String getUserName(final String uri)
	{
		return getUserName(toURI(uri));
	}
	
	/** Provides an user name specified in the given URL. */
	public static String getUserName(final URI uri)
	{
		if (uri == null)
			return null;
		
		// getUserInfo is null when the URI has no user part; the commons-lang helpers below pass
		// null through, so the result is then null.
		final String userInfo = uri.getUserInfo();
		
		// Takes the text before the first colon: "bob:secret" gives "bob", and user info without a
		// colon is taken whole as the name.
		final String userName = StringUtils.substringBefore(userInfo, ":");
		
		// A blank name is reported as null.
		return StringUtils.trimToNull(userName);
	}
	
	/** Provides a password specified in the given URL. */
	public static String getPassword(final String uri)
	{
		return getPassword(toURI(uri));
	}
	
	/** Provides a password specified in the given URL. */
	public static String getPassword(final URI uri)
	{
		if (uri == null)
			return null;
		
		final String userInfo = uri.getUserInfo();
		
		// Takes everything after the first colon, so "bob:a:b" gives "a:b"; without a colon the
		// result is empty and becomes null below.
		final String password = StringUtils.substringAfter(userInfo, ":");
		
		return StringUtils.trimToNull(password);
	}
	
	/** Provides an URL without user/password context. */
    public static String stripUserInfo(String uriStr) 
    {
    	if (uriStr == null)
    		return null;

    	final URI uri = toURI(uriStr);
    	// Unparsable text is returned as given rather than as null.
    	if (uri == null)
    		return uriStr;
		
		final URI strippedUri = stripUserInfo(uri);
		if (strippedUri == null)
			return uriStr;
		else
			return strippedUri.toString();
    }
    
	/** Provides an URL without user/password context. */
    public static URI stripUserInfo(URI uri) 
    {
    	if (uri == null)
    		return null;

    	final String scheme	= uri.getScheme();
    	final String userInfo = uri.getUserInfo();
    	final String host = uri.getHost();				
    	final int port = uri.getPort();
    	final String path = uri.getPath();			
    	final String query = uri.getQuery();			
    	final String fragment = uri.getFragment();

		try
		{
			// Rebuilding with the user info kept must reproduce the original exactly. If the
			// components do not round-trip, for instance when there is no server-based host, the
			// URI is left untouched rather than losing parts of it.
			if (!new URI(scheme, userInfo, host, port, path, query, fragment).equals(uri))
			{
				/* URI(String scheme, String userInfo, String host, int port, String path, String query, String fragment)
				entails stronger check, that is aimed just to avoid additional deletions,
				but strip of subcomponents as userInfo is mandatory for us. */
				throw new URISyntaxException(uri.toString(), "Could not extract all infomation from URI");
			}
			else
				return new URI(scheme, null, host, port, path, query, fragment); // remove user info
		}
		catch (URISyntaxException e)
		{
			// The failure is only logged at debug level and the original URI is returned, so any
			// non-null input yields a non-null result.
			log.debug("Could not strip UserInfo from URI: " + uri, e);
			return uri;
		}
    }
    
    /** Validates a given URL.
     * @throws MalformedURLException
     */
    public static void validateUrl(final URL url) throws MalformedURLException {
    	final URI uri;
    	
    	try {
    		// Reparsing the URL text as a URI applies the stricter URI syntax; a syntax error is
    		// rethrown as MalformedURLException with the parse error as its cause.
    		uri = new URI(url.toString());
    	} catch (URISyntaxException e) {
    		final MalformedURLException mfe = new MalformedURLException();
    		mfe.initCause(e);
    		throw mfe;
    	}
    	
    	// URI parsing leaves the host unset when the authority is not a valid host name, while URL
    	// accepts it, so a mismatch means the host was rejected; underscores get their own
    	// message.
    	if (!StringUtils.equals(url.getHost(), uri.getHost())) {
    		if (StringUtils.contains(url.getHost(), '_')) {
    			throw new MalformedURLException("Underscores are not allowed in host name (rfc 1035)");
    		} else {
    			throw new MalformedURLException("Could not parse host name '"
    				+ url.getHost() + "' to a URI");
    		}
    	}
    	
    	// Both report -1 when no port is given, so only a port the URI could not take differs
    	// here.
    	if (url.getPort() != uri.getPort()) {
    		throw new MalformedURLException("Could not parse port '"
    			+ url.getPort() + "' to a URI");
    	}
    }
    
	/**
	 * Appends an URL from a baseline string and a relative rest path.
	 * 
	 * @throws MalformedURLException if appending the URL results in an invalid URL.
	 */
    public static URL appendUrl(final URL baseline, final String rest)
		throws MalformedURLException
    {
		// A null URL is passed on as a null string, which appendUrlString treats as empty.
		return appendUrl(baseline == null? null: baseline.toExternalForm(), rest);
	}
    
	/**
	 * Appends an URL from a baseline string and a relative rest path.
	 * 
	 *  @throws MalformedURLException if appending the URL results in an invalid URL.
	 */
	public static URL appendUrl(final String baseline, final String rest)
		throws MalformedURLException
    {
		// Joined text that is not a valid URL surfaces as MalformedURLException from the URL
		// constructor.
		return new URL(appendUrlString(baseline, rest));
	}
    
	/**
	 * Appends two strings that represents an URL, it it the baseline should
	 * have a trailing slash or not, it will have one and it does whether not
	 * the relative rest path starts by slash.
	 */
	static String appendUrlString(final String baseline, final String rest)
	{
		final String left = StringUtils.defaultString(baseline);
		final String right = StringUtils.defaultString(rest);
		return StringUtils.stripEnd(left, "/") + "/" +
		       StringUtils.strip(right, "/");
	}

} // ~end class
