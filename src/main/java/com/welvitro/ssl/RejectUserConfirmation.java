package com.welvitro.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 
 * Implementation of IUserConfirmation that will always reject the certificate.
 *  
 */
public class RejectUserConfirmation implements IUserConfirmation
{

	public boolean confirmCertificateChain( X509Certificate[] chain,
			String message ) throws CertificateException
	{
		throw new CertificateException();

	}

}
