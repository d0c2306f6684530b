/*
 * Checks the URL helpers (user-info extraction and stripping, joining, host validation, splitting
 * into parts) and the environment helpers that build child environments and search directories for
 * a file. The TemporaryFolder rule gives each test a fresh directory that is removed afterwards.
 */
package com.welvitro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UrlsAndEnvironmentTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsStripsAndAppendsUrls() throws Exception
	{
		// User info is read from between the scheme and '@' and split at ':'. The port, path and
		// query after it do not interfere.
		assertEquals( "joe", URIUtils.getUserName( "http://joe:pw@host:8080/p?q" ) );
		assertEquals( "pw", URIUtils.getPassword( "http://joe:pw@host/p" ) );
		assertNull( URIUtils.getUserName( "http://host/" ) );
		// Only the "joe:pw@" part is removed; port, path, query and fragment stay intact.
		assertEquals( "http://host:8080/p?q#f", URIUtils.stripUserInfo( "http://joe:pw@host:8080/p?q#f" ) );
		// The base's trailing slash and the path's leading slash are merged, so the joined URL has
		// no doubled "/".
		assertEquals( new URL( "http://h/base/rest/x" ), URIUtils.appendUrl( "http://h/base/", "/rest/x" ) );
		// A plain host with a port passes without an exception.
		URIUtils.validateUrl( new URL( "http://host:81/x" ) );
		try
		{
			URIUtils.validateUrl( new URL( "http://my_host/x" ) );
			fail();
		}
		catch( MalformedURLException e )
		{
			assertEquals( "Underscores are not allowed in host name (rfc 1035)", e.getMessage() );
		}
	}

	@Test
	public void splitsUrlsIntoParts() throws Exception
	{
		// The protocol keeps its "://", the host includes the port, and the path prefix is
		// protocol plus host.
		Url http = new Url( "http://host:8080/path/x" );
		assertEquals( "http://|host:8080|/path/x|http://host:8080", http.getProtocol() + "|" + http.getHost() + "|" + http.getPath() + "|" + http.getPathPrefix() );
		Url drive = new Url( "file:///C:/dir/f.txt" );
		assertEquals( "C:|/dir/f.txt|file:///C:", drive.getWindowsDrive() + "|" + drive.getPath() + "|" + drive.getPathPrefix() );
		assertEquals( "/home/f.txt", new Url( "file:///home/f.txt" ).getPath() );
		Url hostOnly = new Url( "http://host" );
		// A URL with no path gives an empty path rather than null, since null would print as
		// "null".
		assertEquals( "host|", hostOnly.getHost() + "|" + hostOnly.getPath() );
		try
		{
			new Url( "nothing" );
			fail();
		}
		catch( MalformedURLException e )
		{
			assertEquals( "invalid URL - no protocol", e.getMessage() );
		}
	}

	@Test
	public void buildsChildEnvironmentsAndFindsPrograms() throws Exception
	{
		// The lowercase "path" key is expected to replace the existing PATH entry under its
		// original spelling.
		Map<String, String> overrides = new HashMap<String, String>();
		overrides.put( "path", "/x" );
		overrides.put( "WELVITRO_NEW", "1" );
		Map<String, String> env = EnvironmentUtils.getEnvironment( overrides );
		assertEquals( "/x", env.get( "PATH" ) );
		assertNull( env.get( "path" ) );
		assertEquals( "1", env.get( "WELVITRO_NEW" ) );
		// The new variable appears only in the returned map; the process environment is left
		// unchanged.
		assertNull( EnvironmentUtils.getEnv( "WELVITRO_NEW" ) );
		assertEquals( "default", EnvironmentUtils.getEnv( "WELVITRO_NONE", "default" ) );
		assertArrayEquals( new String[] { "A=b" }, EnvironmentUtils.convertToEnvironmentArray( Collections.singletonMap( "A", "b" ) ) );

		File tool = folder.newFile( "tool" );
		// Directories are searched in order: the empty entry and the empty folder yield nothing,
		// and the file in the root is returned.
		assertEquals( tool, EnvironmentUtils.resolvePath( "tool", new String[] { "", folder.newFolder( "empty" ).getPath(), folder.getRoot().getPath() } ) );
		// The root holds a directory named "empty", yet the search returns null, so only files
		// match.
		assertNull( EnvironmentUtils.resolvePath( "empty", new String[] { folder.getRoot().getPath() } ) );
	}
}
