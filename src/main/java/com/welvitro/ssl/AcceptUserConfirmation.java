package com.welvitro.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Always accepts a certificate chain that is invalid.  Use wisely.
 *  
 */
public class AcceptUserConfirmation implements IUserConfirmation
{
	public boolean confirmCertificateChain( X509Certificate[] chain,
			String message ) throws CertificateException
	{
		return true;
	}
}
