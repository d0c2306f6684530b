package com.welvitro.ssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A X509TrustManager that supports two levels of confirmation from a user. At
 * runtime if a certificate chain cannot be verified in the user given (or
 * default) truststore, an IUserConfirmation object is used to ask the user to
 * accept the certificate chain.
 * 
 * There are two levels of check. If the cert chain passes at one of the
 * levels, the cert chain is deemed acceptable.
 * 
 * 1. The first level of check that is performed is against a loaded truststore
 * that the user provides. This is intended to provide support for enterprises
 * that manage truststores for all employees.
 * 
 * 2. If that first check is not sufficient, a user-based trust store can be
 * saved. This is enabled by this class and the IUserConfirmation object. The
 * idea here is that a user may get an invalid certificate the first time the
 * connect and be asked by the IUserConfirmation class whether they trust the
 * certificate or not.
 * 
 *  
 */
public class UserConfirmationX509TrustManager implements X509TrustManager
{
	// Log to use for logging.
	private static final Log LOG = LogFactory
			.getLog( UserConfirmationX509TrustManager.class );

	// Certificates that have been accepted during the lifetime of this
	// process.
	private static final KeyStore PROCESS_TEMPORARY_KEYSTORE = createTemporaryKeyStore();

	private static final KeyStore createTemporaryKeyStore()
	{
		KeyStore result = null;
		try
		{
			result = KeyStore.getInstance( "JKS" );
		}
		catch( KeyStoreException e )
		{
			// Should never happen
			throw new AssertionError(
					"Could not create temporary Java Key Store." );
		}

		try
		{
			result.load( null, null );
		}
		catch( NoSuchAlgorithmException e )
		{
			throw new AssertionError(
					"Error initializing temporary Java Key Store: "
							+ e.getMessage() );
		}
		catch( IOException e )
		{
			throw new AssertionError(
					"Error initializing temporary Java Key Store: "
							+ e.getMessage() );
		}
		catch( CertificateException e )
		{
			throw new AssertionError(
					"Error initializing temporary Java Key Store: "
							+ e.getMessage() );
		}

		return result;
	}

	private static final X509TrustManager getTemporaryTrustManager()
	{
		try
		{
			if( !containsTrustedCertificates( PROCESS_TEMPORARY_KEYSTORE ) )
			{
				return null;
			}
			else
			{
				return createX509TrustManager( PROCESS_TEMPORARY_KEYSTORE );
			}
		}
		catch( KeyStoreException kse )
		{
			LOG.info( "Unexpected error loading temporary keystore: ", kse );
			// Ignore all errors
			return null;
		}
	}

	/*
	 * Checks to see whether the given KeyStore contains any trusted
	 * certificates. If this KeyStore contains only keys, this function would
	 * return false.
	 */
	private static boolean containsTrustedCertificates( KeyStore keystore )
			throws KeyStoreException
	{
		Enumeration<String> aliases = keystore.aliases();
		while( aliases.hasMoreElements() )
		{
			String alias = aliases.nextElement();
			if( keystore.isCertificateEntry( alias ) )
			{
				return true;
			}
		}

		return false;
	}

	private static X509TrustManager createX509TrustManager(
			KeyStore keyStore )
	{
		try
		{
			if( !containsTrustedCertificates( keyStore ) )
			{
				return null;
			}
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			factory.init( keyStore );
			final TrustManager[] managers = factory.getTrustManagers();
			for( int i = 0; i < managers.length; i++ )
			{
				TrustManager manager = managers[ i ];
				if( manager instanceof X509TrustManager )
				{
					return ( X509TrustManager )manager;
				}
			}
			return null;
		}
		catch( KeyStoreException e )
		{
			LOG.info( "Unexpected error loading trusted certificates.", e );
			return null;
		}
		catch( NoSuchAlgorithmException e )
		{
			LOG.info( "Unexpected error loading trusted certificates.", e );
			return null;
		}
	}

	// The default file to use for trusted certificates.
	private static File getDefaultTrustedCertificatesFile()
	{
		String homeDirectoryName = System.getProperty( "user.home" );
		File homeDirectory = new File( homeDirectoryName );
		File smartbearDirectory = new File( homeDirectory, ".smartbear" );
		if( !smartbearDirectory.exists() )
		{
			smartbearDirectory.mkdir();
		}

		File trustedCertificates = new File( smartbearDirectory,
				"trustedcertificates" );
		return trustedCertificates;

	}

	// The object that handles authentication confirmation.
	private IUserConfirmation confirmation;

	// The trust manager that is checked first, before any accepted
	// certificates are considered.
	private X509TrustManager defaultTrustManager;

	// The trust manager that stores a list of accepted certificates. NULL if
	// no certificates were accepted or there was an error loading them.
	private X509TrustManager acceptedCertsTrustManager;

	// The KeyStore that our trust manager loaded when it was created.
	private KeyStore acceptedCertificates;

	// The file to store accepted certificates in when the user asks to be
	// remembered.
	private File acceptedCertificatesFile;

	/**
	 * Constructs a UserConfirmationX509TrustManager that stores accepted
	 * certificates in the default trusted certificates file.
	 * 
	 * @param defaultTrustManager
	 *                 The trust manager that is checked first. If its check
	 *                 fails and the certificate chain in question is not
	 *                 among the accepted certificates that we keep, the
	 *                 IUserConfirmation object is used to prompt the user.
	 * @param confirmation
	 *                 Object that asks the user whether or not a certificate
	 *                 chain should be accepted upon invalid certificate
	 *                 chains.
	 */
	public UserConfirmationX509TrustManager(
			X509TrustManager defaultTrustManager, IUserConfirmation confirmation )
	{
		this( defaultTrustManager, confirmation,
				getDefaultTrustedCertificatesFile() );
	}

	/**
	 * Constructs a UserConfirmationX509TrustManager
	 * 
	 * @param defaultTrustManager
	 *                 The trust manager that contains the truststore.
	 * @param confirmation
	 *                 Object that asks the user whether or not a certificate
	 *                 chain should be accepted upon invalid certificate
	 *                 chains.
	 * @param trustedCertsFile
	 *                 File that will be loaded to save certificates that are
	 *                 approved by the user in the future.
	 */
	public UserConfirmationX509TrustManager(
			X509TrustManager defaultTrustManager,
			IUserConfirmation confirmation, File trustedCertsFile )
	{
		this.defaultTrustManager = defaultTrustManager;
		this.confirmation = confirmation;
		this.acceptedCertificatesFile = trustedCertsFile;
		this.acceptedCertificates = loadAcceptedCertificates( this.acceptedCertificatesFile );
		this.acceptedCertsTrustManager = createX509TrustManager( this.acceptedCertificates );

	}

	/**
	 * Checks a client's identity.
	 */
	synchronized public void checkClientTrusted( X509Certificate[] chain,
			String authType ) throws CertificateException
	{
		String whyNotClientTrusted = null;
		if( ( whyNotClientTrusted = checkClientTrusted( chain, authType,
				this.defaultTrustManager ) ) != null )
		{
			X509TrustManager temporaryManager = getTemporaryTrustManager();
			if( temporaryManager != null )
			{
				if( checkClientTrusted( chain, authType, temporaryManager ) == null )
				{
					return;
				}
			}

			if( acceptedCertsTrustManager != null )
			{
				if( checkClientTrusted( chain, authType,
						acceptedCertsTrustManager ) == null )
				{
					return;
				}
			}

			boolean storePermanently = this.confirmation
					.confirmCertificateChain( chain, whyNotClientTrusted );

			if( storePermanently )
			{
				addCertificateToKeyStore( chain, this.acceptedCertificates );
				saveAcceptedCertificates( this.acceptedCertificates,
						this.acceptedCertificatesFile );
				this.acceptedCertsTrustManager = createX509TrustManager( this.acceptedCertificates );
			}
			else
			{
				addCertificateToKeyStore( chain, PROCESS_TEMPORARY_KEYSTORE );
			}
		}
	}

	synchronized public void checkServerTrusted( X509Certificate[] chain,
			String authType ) throws CertificateException
	{
		String whyNotServerTrusted = null;
		if( ( whyNotServerTrusted = checkServerTrusted( chain, authType,
				this.defaultTrustManager ) ) != null )
		{
			X509TrustManager temporaryManager = getTemporaryTrustManager();
			if( temporaryManager != null )
			{
				if( checkServerTrusted( chain, authType, temporaryManager ) == null )
				{
					return;
				}
			}

			if( acceptedCertsTrustManager != null )
			{
				if( checkServerTrusted( chain, authType,
						acceptedCertsTrustManager ) == null )
				{
					return;
				}
			}

			boolean storePermanently = this.confirmation
					.confirmCertificateChain( chain, whyNotServerTrusted );

			if( storePermanently )
			{
				addCertificateToKeyStore( chain, this.acceptedCertificates );
				saveAcceptedCertificates( this.acceptedCertificates,
						this.acceptedCertificatesFile );
				this.acceptedCertsTrustManager = createX509TrustManager( this.acceptedCertificates );
			}
			else
			{
				addCertificateToKeyStore( chain, PROCESS_TEMPORARY_KEYSTORE );
			}
		}
	}

	/**
	 * Returns the accepted issuers of the default trust manager.
	 */
	public X509Certificate[] getAcceptedIssuers()
	{
		return defaultTrustManager.getAcceptedIssuers();
	}

	/*
	 * Checks against given trust manager if the certificate is valid. If the
	 * cert should be accepted, this function returns null.
	 */
	private String checkServerTrusted( X509Certificate[] chain,
			String authType, X509TrustManager trustManager )
	{
		try
		{
			trustManager.checkServerTrusted( chain, authType );
		}
		catch( CertificateException ce )
		{
			return ce.getMessage();
		}

		return null;
	}

	/*
	 * Checks against given trust manager if the certificate is valid. If the
	 * cert should be accepted, this function returns null.
	 */
	private String checkClientTrusted( X509Certificate[] chain,
			String authType, X509TrustManager trustManager )
	{
		try
		{
			trustManager.checkClientTrusted( chain, authType );
		}
		catch( CertificateException ce )
		{
			return ce.getMessage();
		}

		return null;
	}

	/*
	 * Adds the given certificate chain to the list of accepted certificate
	 * chains.
	 */
	private void addCertificateToKeyStore( X509Certificate[] chain,
			KeyStore keyStore )
	{
		String id = Long.toString( System.currentTimeMillis() );
		try
		{
			keyStore.setCertificateEntry( id, chain[ 0 ] );
		}
		catch( KeyStoreException e )
		{
			LOG.warn( "Could not save key for future use.", e );
		}
	}

	/*
	 * Loads the accepted certificate chains.
	 */
	private KeyStore loadAcceptedCertificates( File acceptedCertificatesFile )
	{
		KeyStore keyStore = null;
		try
		{
			keyStore = KeyStore.getInstance( "JKS" );
		}
		catch( KeyStoreException e )
		{
			throw new AssertionError( "Could not create Java key store." );
		}

		if( acceptedCertificatesFile.exists()
				&& !acceptedCertificatesFile.canRead() )
		{
			LOG.info( "Cannot read trusted certificates file:  "
					+ acceptedCertificatesFile.getAbsolutePath() );
		}

		FileInputStream acceptedCertsStream = null;
		try
		{
			if( acceptedCertificatesFile.exists() )
			{
				acceptedCertsStream = new FileInputStream(
						acceptedCertificatesFile );
				keyStore.load( acceptedCertsStream, null );
			}
			else
			{
				keyStore.load( null, null );
			}
		}
		catch( CertificateException ce )
		{
			LOG.info( "Unexpected error loading trusted certificates.", ce );
			return keyStore;
		}
		catch( NoSuchAlgorithmException nsae )
		{
			LOG.info( "Unexpected error loading trusted certificates.", nsae );
			return keyStore;
		}
		catch( IOException ioe )
		{
			LOG.info( "Unexpected error loading trusted certificates.", ioe );
			return keyStore;
		}
		finally
		{
			IOUtils.closeQuietly( acceptedCertsStream );
		}

		return keyStore;
	}

	/*
	 * Saves the accepted certificates to the trusted cert file.
	 */
	private void saveAcceptedCertificates( KeyStore keystore,
			File acceptedCertificatesFile )
	{
		if( acceptedCertificatesFile.isDirectory() )
		{
			LOG.info( "Unexpected directory found attempting to write trusted certificates file: "
					+ acceptedCertificatesFile.getAbsolutePath() );
			return;
		}

		if( acceptedCertificatesFile.exists()
				&& !acceptedCertificatesFile.canWrite() )
		{
			LOG.info( "Cannot write to accepted certificates file: "
					+ acceptedCertificatesFile.getAbsolutePath()
					+ ".  Please make sure this file is writable by you." );
			return;
		}

		FileOutputStream acceptedCertsStream = null;
		try
		{
			acceptedCertsStream = new FileOutputStream(
					acceptedCertificatesFile );
			keystore.store( acceptedCertsStream, new char[ 0 ] );
		}
		catch( KeyStoreException e )
		{
			LOG.info( "Unexpected error occurred saving trusted certificates.",
					e );
		}
		catch( NoSuchAlgorithmException e )
		{
			LOG.info( "Unexpected error occurred saving trusted certificates.",
					e );
		}
		catch( CertificateException e )
		{
			LOG.info( "Unexpected error occurred saving trusted certificates.",
					e );
		}
		catch( FileNotFoundException e )
		{
			LOG.info( "Could save trusted certificates file: "
					+ acceptedCertificatesFile.getAbsolutePath() + "." );
		}
		catch( IOException e )
		{
			LOG.info( "Could write to trusted certificates file: "
					+ acceptedCertificatesFile.getAbsolutePath() + "." );
		}
		finally
		{
			IOUtils.closeQuietly( acceptedCertsStream );
		}
	}

}
