/*
 * Prints a warning with the failure message, then reads menu choices from the console until the
 * user picks one. A returns true (accept permanently) and T returns false (accept for now). R
 * throws CertificateException carrying the original message. P prints every certificate in the
 * chain through CertificateUtils and asks again. The choice is the first character typed, in
 * either case.
 */
package com.welvitro.ssl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.commons.lang.StringUtils;

/**
 * Prompts the user via the console for an action with regard to the current
 * certificate chain.
 *  
 */
public class ConsoleUserConfirmation implements IUserConfirmation
{
	public boolean confirmCertificateChain( X509Certificate[] chain,
			String message ) throws CertificateException
	{
		System.out.println( "The SSL certificates sent by the server could not be validated: " );
		System.out.println( message );
		System.out.println();
		System.out.println( "It is possible, though unlikely, that someone may be trying to " );
		System.out.println( "intercept your communication with this service.  If you have " );
		System.out.println( "questions about the validity of the certificate, please check with " );
		System.out.println( "your administrator." );
		System.out.println();

		boolean keepAsking = true;
		// Only P and unrecognised input go round again; every other choice returns or throws.
		while( keepAsking )
		{
			char nextAction = getNextAction();
			switch( nextAction )
			{
			case 'a':
			case 'A':
				keepAsking = false;
				return true;
			case 'p':
			case 'P':
				printCertificateChain( chain );
				break;
			case 'r':
			case 'R':
				// The thrown message keeps the validation failure text, so callers see why the
				// chain was first refused.
				throw new CertificateException(
						"User rejected certificate.  Original issue: "
								+ message );
			case 't':
			case 'T':
				keepAsking = false;
				return false;
			default:
				System.out.println( "Invalid input." );
			}
		}

		return false;
	}

	private void printCertificateChain( X509Certificate[] chain )
	{
		for( X509Certificate cert : chain )
		{
			System.out.println( CertificateUtils.getCertificateInformation(
					cert ) );
		}

	}

	private char getNextAction()
	{
		System.out.println( "What would you like to do? " );
		System.out.println( "P: Print the certificate chain." );
		System.out.println( "A: Accept the certificate permanently (automatically accept this certificate in the future)." );
		System.out.println( "T: Temporarily accept this certificate (confirm again upon next connection)." );
		System.out.println( "R: Reject the certificate." );
		try
		{
			BufferedReader reader = new BufferedReader( new InputStreamReader(
					System.in ) );
			// End of input (null), like an IOException, becomes 'R', so a closed console rejects
			// the chain instead of looping forever.
			String response = reader.readLine();
			if( response == null )
			{
				return 'R';
			}
			else if( !StringUtils.isNotEmpty( response ) )
			{
				// An empty line falls to the default branch; pressing Enter alone prints "Invalid
				// input." and the menu again.
				return '?';
			}
			else
			{
				// Only the first character counts, so "accept" picks A, while " a" with a leading
				// space is invalid.
				return response.charAt( 0 );
			}
		}
		catch( IOException e )
		{
			return 'R';
		}
	}
}
