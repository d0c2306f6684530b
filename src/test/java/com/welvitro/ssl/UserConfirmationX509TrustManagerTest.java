/*
 * Checks UserConfirmationX509TrustManager, which pairs the platform's default trust manager with
 * an IUserConfirmation. A permanent accept is kept in the manager and written to a file that new
 * managers read; a rejection throws CertificateException; a temporary console accept is not
 * written but holds for the process. It also checks ConsoleUserConfirmation on empty input and
 * CertificateUtils' summary. Tests that accept use different certificates, so one test's accept
 * does not change another's result.
 */
package com.welvitro.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Three self-signed certificates from test data, one a test: a chain accepted temporarily stays
 * accepted for the whole process.
 */
public class UserConfirmationX509TrustManagerTest
{
	private static final String AUTH_TYPE = "ECDHE_ECDSA";

	/**
	 * Filled once by load and shared by every test, which picks a certificate by index.
	 */
	private static List<X509Certificate> certificates = new ArrayList<X509Certificate>();

	private static X509TrustManager system;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void load() throws Exception
	{
		try( InputStream in = UserConfirmationX509TrustManagerTest.class.getResourceAsStream( "/ssl/self-signed.pem" ) )
		{
			for( Object certificate : CertificateFactory.getInstance( "X.509" ).generateCertificates( in ) )
				certificates.add( (X509Certificate)certificate );
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		// A null KeyStore initialises the factory from the platform's default trust store.
		factory.init( (KeyStore)null );
		system = (X509TrustManager)factory.getTrustManagers()[0];
	}

	private static X509Certificate[] chain( int index )
	{
		return new X509Certificate[] { certificates.get( index ) };
	}

	/** Counts the questions it is asked, and answers as the given confirmation does. */
	private static final class Counting implements IUserConfirmation
	{
		/**
		 * Counts confirmCertificateChain calls, so a test can tell whether the user was asked.
		 */
		int asked;
		final IUserConfirmation answer;

		Counting( IUserConfirmation answer )
		{
			this.answer = answer;
		}

		public boolean confirmCertificateChain( X509Certificate[] chain, String message ) throws CertificateException
		{
			asked++;
			return answer.confirmCertificateChain( chain, message );
		}
	}

	@Test
	public void remembersAPermanentAcceptInThisInstanceAndTheFile() throws Exception
	{
		File accepted = new File( folder.getRoot(), "accepted" );
		Counting user = new Counting( new AcceptUserConfirmation() );
		UserConfirmationX509TrustManager manager = new UserConfirmationX509TrustManager( system, user, accepted );
		manager.checkServerTrusted( chain( 0 ), AUTH_TYPE );
		manager.checkServerTrusted( chain( 0 ), AUTH_TYPE );
		// The second check of the same chain did not ask again, and the accept was also written to
		// the file.
		assertEquals( 1, user.asked );
		assertTrue( accepted.isFile() );

		Counting reject = new Counting( new RejectUserConfirmation() );
		// A new manager whose user would reject trusts chain 0 without asking, because it reads
		// the saved file; client checks use the same stored accepts.
		new UserConfirmationX509TrustManager( system, reject, accepted ).checkClientTrusted( chain( 0 ), AUTH_TYPE );
		assertEquals( 0, reject.asked );
	}

	@Test
	public void refusesARejectedChain() throws Exception
	{
		UserConfirmationX509TrustManager manager = new UserConfirmationX509TrustManager( system, new RejectUserConfirmation(),
				new File( folder.getRoot(), "accepted" ) );
		try
		{
			manager.checkServerTrusted( chain( 1 ), AUTH_TYPE );
			fail();
		}
		catch( CertificateException expected )
		{}
		// A rejected chain leaves no accepted file.
		assertFalse( new File( folder.getRoot(), "accepted" ).exists() );
	}

	@Test
	public void asksOnTheConsoleAndAcceptsTemporarily() throws Exception
	{
		InputStream stdin = System.in;
		// The console answer "t" accepts temporarily: nothing is saved, yet a new manager with a
		// rejecting user still trusts chain 2 without asking.
		System.setIn( new ByteArrayInputStream( "t\n".getBytes( StandardCharsets.US_ASCII ) ) );
		File accepted = new File( folder.getRoot(), "accepted" );
		try
		{
			new UserConfirmationX509TrustManager( system, new ConsoleUserConfirmation(), accepted ).checkServerTrusted( chain( 2 ), AUTH_TYPE );
		}
		finally
		{
			System.setIn( stdin );
		}
		assertFalse( accepted.exists() );
		Counting reject = new Counting( new RejectUserConfirmation() );
		new UserConfirmationX509TrustManager( system, reject, accepted ).checkServerTrusted( chain( 2 ), AUTH_TYPE );
		assertEquals( 0, reject.asked );
	}

	/**
	 * With empty standard input the console confirmation throws CertificateException, and the
	 * timeout fails the test if it blocks instead.
	 */
	@Test( timeout = 10000 )
	public void rejectsWhenTheConsoleHasNoAnswer() throws Exception
	{
		InputStream stdin = System.in;
		System.setIn( new ByteArrayInputStream( new byte[0] ) );
		try
		{
			new ConsoleUserConfirmation().confirmCertificateChain( chain( 2 ), "untrusted" );
			fail();
		}
		catch( CertificateException expected )
		{}
		finally
		{
			System.setIn( stdin );
		}
	}

	@Test
	public void summarizesACertificate()
	{
		String info = CertificateUtils.getCertificateInformation( certificates.get( 0 ) );
		assertTrue( info, info.startsWith( "Subject: CN=one.test\nIssuer: CN=one.test\nSerial Number: " ) );
		// The summary ends with the SHA-1 and MD5 fingerprints as lower-case hex pairs joined by
		// colons, 20 and 16 bytes long.
		assertTrue( info, info.matches( "(?s).*\nSHA1 Fingerprint: ([0-9a-f]{2}:){19}[0-9a-f]{2}\nMD5 Fingerprint: ([0-9a-f]{2}:){15}[0-9a-f]{2}\n" ) );
	}
}
