/*
 * Builds a multi-line text summary of one X.509 certificate: its subject, issuer, serial number in
 * hex, and SHA-1 and MD5 fingerprints of its encoded form. Each item ends with a newline, so
 * callers can print the result as-is.
 */
package com.welvitro.ssl;

import com.welvitro.util.Hashing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public abstract class CertificateUtils
{
	/**
	 * Retrieves details of the given certificate in a human-readable format.
	 */
	public static String getCertificateInformation(
			X509Certificate certificate )
	{
		StringBuffer result = new StringBuffer( 200 );
		try
		{
			// Both fingerprints are taken over the same encoded bytes, and encoding runs before
			// anything is appended.
			byte[] certificateBytes = certificate.getEncoded();

			MessageDigest sha1digest = MessageDigest.getInstance( "SHA1" );
			byte[] shaBytes = sha1digest.digest( certificateBytes );
			String shaSignature = Hashing.getHexFromBytes( shaBytes, ":", 1 );

			MessageDigest md5digest = MessageDigest.getInstance( "MD5" );
			byte[] md5Bytes = md5digest.digest( certificateBytes );
			String md5Signature = Hashing.getHexFromBytes( md5Bytes, ":", 1 );

			result.append(
					"Subject: " + certificate.getSubjectDN().toString() ).append(
					'\n' );
			result.append(
					"Issuer: " + certificate.getIssuerDN() ).append( '\n' );
			result.append(
					"Serial Number: " + Hashing.getHexFromBytes( certificate
							.getSerialNumber().toByteArray() ) ).append( '\n' );
			result.append( "SHA1 Fingerprint: " + shaSignature ).append( '\n' );
			result.append( "MD5 Fingerprint: " + md5Signature ).append( '\n' );
		}
		catch( CertificateEncodingException cee )
		{
			// Encoding is the only step before the first append, so on this path the result holds
			// only this one error line.
			result.append(
					"Certificate encoding not valid: " + cee.getMessage() );
		}
		catch( NoSuchAlgorithmException nsae )
		{
			// A missing digest algorithm escapes as an AssertionError, unlike an encoding failure,
			// which is returned as text.
			throw new AssertionError(
					"MD5 and SHA1 digests not available.  Is JSSE installed?" );
		}

		return result.toString();
	}

}
