/*
 * Opens a URL in a named or default web browser through one lazily created BrowserLauncher that
 * every call shares. openURL checks the requested name against the launcher's browser list and
 * applies the new-window setting to the shared launcher. It then runs the launch on a new thread,
 * so it returns before the browser opens. Launcher messages go to this class's log through LOGGER,
 * and launch failures passed to the error handler are logged instead of thrown.
 */
package com.welvitro.util;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;
import edu.stanford.ejalbert.exceptionhandler.BrowserLauncherErrorHandler;

import java.util.List;

import net.sf.wraplog.AbstractLogger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Browser
{
    public static final String DEFAULT = "Default";

    private static BrowserLauncher browserLauncher = null;
    /**
     * Maps the launcher's numeric log levels onto the commons-logging log: 0 is debug, 2 is warn
     * and 3 is error. Level 1 reports itself disabled but would still be written at debug, and any
     * other level counts as enabled.
     */
    private static final AbstractLogger LOGGER = new AbstractLogger()
    {
        @Override
        public boolean isEnabled( int logLevel )
        {
            switch( logLevel )
            {
            case 0:
                return( Browser.log.isDebugEnabled() );
            case 1:
                return( false );
            case 2:
                return( Browser.log.isWarnEnabled() );
            case 3:
                return( Browser.log.isErrorEnabled() );
            default:
                return( true );
            }
        }

        @Override
        protected void reallyLog( int logLevel, String message, Throwable error ) throws Exception
        {
            switch( logLevel )
            {
            case 0:
                Browser.log.debug( message, error );
                break;
            case 1:
                Browser.log.debug( message, error );
                break;
            case 2:
                Browser.log.warn( message, error );
                break;
            default:
                // Levels outside 0 to 3 fall here and are written at debug.
                Browser.log.debug( message, error );
                break;
            case 3:
                Browser.log.error( message, error );
                break;
            }
        }
    };

    /**
     * Created on the first call and then reused. A failure to initialise is wrapped, and the field
     * stays null, so the next call tries again.
     */
    private static BrowserLauncher getBrowserLauncher() throws CollabClientBrowserLaunchingException
    {
        if( browserLauncher == null )
        {
            try
            {
                browserLauncher = new BrowserLauncher( LOGGER, new BrowserLauncherErrorHandler()
                {
                    @Override
                    public void handleException( Exception ex )
                    {
                        Browser.log.error( "Could not launch browser", ex );
                    }
                } );
            }
            catch( BrowserLaunchingInitializingException e )
            {
                throw new CollabClientBrowserLaunchingException( e );
            }
            catch( UnsupportedOperatingSystemException e )
            {
                throw new CollabClientBrowserLaunchingException( e );
            }
        }

        return( browserLauncher );
    }

    public static List<String> getInstalledBrowsers() throws CollabClientBrowserLaunchingException
    {
        return( getBrowserLauncher().getBrowserList() );
    }

    public static void openURL( final String url, String browser, boolean forceNewBrowser ) throws CollabClientBrowserLaunchingException
    {
        // A null or empty name becomes DEFAULT, which then has to appear in the installed list
        // like any other name.
        browser = StringUtils.defaultIfEmpty( browser, DEFAULT );

        // verify the browser is valid
        String installedBrowser = null;
        // Matching ignores case, and the launcher's own spelling is kept; for example "firefox"
        // resolves to whatever casing the list holds.
        for( String caseSensitiveBrowser : getInstalledBrowsers() )
        {
            if( caseSensitiveBrowser.equalsIgnoreCase( browser ) )
            {
                installedBrowser = caseSensitiveBrowser;
                break;
            }
        }
        if( installedBrowser == null )
            throw new CollabClientBrowserLaunchingException( "Invalid 'browser' value '" + browser + "' - valid values are: " + getInstalledBrowsers() );

        // verify 'forceNewBrowser' has an appropriate 'browser' setting
        if( forceNewBrowser && DEFAULT.equals( installedBrowser ) )
            throw new CollabClientBrowserLaunchingException( "Must set 'browser' to specific value if using 'force-new-browser' - valid values are: "
                    + getInstalledBrowsers() );

        final BrowserLauncher browserLaunching = getBrowserLauncher();
        // This sets the policy on the shared launcher, so it stays in effect for any later launch
        // that does not reset it.
        browserLaunching.setNewWindowPolicy( forceNewBrowser );

        if( SystemUtils.IS_OS_MAC_OSX )
        {
            // tell AWT that SWT is in use on Mac OS X
            System.setProperty( "apple.awt.usingSWT", Boolean.TRUE.toString() );
        }

        final String finalBrowser = installedBrowser;
        // The launch runs off the caller's thread; its errors reach the handler set in
        // getBrowserLauncher, not the caller.
        Thread launcher = new Thread( new Runnable()
        {
            public void run()
            {
                browserLaunching.openURLinBrowser( finalBrowser, url );
            }
        } );

        if( SystemUtils.IS_OS_LINUX )
        {
            // on Linux the launch runs in a daemon thread, so it does not keep the JVM alive
            launcher.setDaemon( true );
        }

        launcher.start();
    }

    private static final Log log = LogFactory.getLog( Browser.class );

}
