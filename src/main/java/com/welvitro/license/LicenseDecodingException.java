package com.welvitro.license;

/**
 * To be thrown when a invalid license code is decoded.
 * @see LicenseCode40
 */
public class LicenseDecodingException extends Exception
{
    private static final long serialVersionUID = 6410354912887226926L;

    public LicenseDecodingException(String message)
    {
        super(message);
    }
}
