/*
 * Checks browser launching against an executable found on PATH that writes each URL it receives to
 * the file named by the BROWSER_RECORD environment variable. The first test picks a listed browser
 * and polls that file for the URL. The second checks the two refusals: a browser name that is not
 * installed, and a forced new window without a named browser.
 */
package com.welvitro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Runs against the stand-in browser of src/test/browser, which the build puts first on PATH. */
public class BrowserTest
{
	@Test
	public void opensTheUrlInTheChosenInstalledBrowser() throws Exception
	{
		// The lower-case name passed to openURL below selects this capitalised entry.
		assertTrue( Browser.getInstalledBrowsers().contains( "Firefox" ) );

		File record = new File( System.getenv( "BROWSER_RECORD" ) );
		// Deleting the record first means its reappearance can only come from this launch.
		record.delete();
		Browser.openURL( "http://example.com/x", "firefox", false );
		// Launching does not block until the page opens, so the loop polls every 100 ms for up to
		// 100 tries, about ten seconds.
		for( int i = 0; i < 100 && !record.exists(); i++ )
			Thread.sleep( 100 );
		assertEquals( "http://example.com/x", new String( Files.readAllBytes( record.toPath() ), StandardCharsets.UTF_8 ).trim() );
	}

	@Test
	public void refusesUnknownBrowserAndForcedNewDefault() throws Exception
	{
		try
		{
			Browser.openURL( "http://example.com/x", "NoSuchBrowser", false );
			fail();
		}
		catch( CollabClientBrowserLaunchingException e )
		{
			// The message lists the valid names, so a caller can see what to pass instead.
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Invalid 'browser' value 'NoSuchBrowser' - valid values are: [" ) );
			assertTrue( e.getMessage().contains( "Firefox" ) );
		}
		try
		{
			// Forcing a new browser is refused when the browser is left as DEFAULT, even though
			// the URL is valid.
			Browser.openURL( "http://example.com/x", Browser.DEFAULT, true );
			fail();
		}
		catch( CollabClientBrowserLaunchingException e )
		{
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Must set 'browser' to specific value if using 'force-new-browser'" ) );
		}
	}
}
