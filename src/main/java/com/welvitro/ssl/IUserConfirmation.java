package com.welvitro.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Allows implementers upon running into an invalid certificate chain to ask
 * the user to accept it, to reject it or possibly accept the certificate
 * permanently.
 * 
 *  
 */
public interface IUserConfirmation
{
	/**
	 * Asks whether the given certificate chain should be accepted.
	 * 
	 * @param chain
	 *                 The certificate chain that could not be validated.
	 * @param message
	 *                 Message explaining why the certificate chain could not
	 *                 be validated.
	 * @return
	 *                 true if the user accepts the certificate chain
	 *                 permanently, false if it is accepted temporarily.
	 * @throws CertificateException
	 *                 if the certificate chain is rejected.
	 */
	public boolean confirmCertificateChain( X509Certificate[] chain,
			String message ) throws CertificateException;
}
