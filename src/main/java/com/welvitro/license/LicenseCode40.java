package com.welvitro.license;

import com.welvitro.util.Hashing;
import com.welvitro.util.UtcDateUtils;
import com.welvitro.util.commons.ArrayUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.zip.Adler32;

import org.apache.commons.lang.StringUtils;

public final class LicenseCode40
{
    private static final int LICENSE_YEAR_EPOCH = 2005;

    private static final int PROGRAM_LENGTH = 1;
    private static final int EXPIRE_LENGTH = 2;
    private static final int UPGRADE_LENGTH = 2;
    private static final int MAXUSER_LENGTH = 2;
    private static final int SEQUENCE_LENGTH = 1;
    private static final int MACHINE_LENGTH = 4;
    private static final int CHECKSUM_LENGTH = 4;

    private static final int PROGRAM_OFFSET = 0;
    private static final int EXPIRE_OFFSET = PROGRAM_OFFSET + PROGRAM_LENGTH;
    private static final int UPGRADE_OFFSET = EXPIRE_OFFSET + EXPIRE_LENGTH;
    private static final int MAXUSER_OFFSET = UPGRADE_OFFSET + UPGRADE_LENGTH;
    private static final int SEQUENCE_OFFSET = MAXUSER_OFFSET + MAXUSER_LENGTH;
    private static final int MACHINE_OFFSET = SEQUENCE_OFFSET + SEQUENCE_LENGTH;
    private static final int CHECKSUM_OFFSET = MACHINE_OFFSET + MACHINE_LENGTH;

    private static final int TOTAL_LENGTH = CHECKSUM_OFFSET + CHECKSUM_LENGTH;

    /**
     * Decode a license code, returning all relevant information.
     * @param token  This is the company token (or "product token", depending on the application at hand) that was
     * used to generate this code.
     * @param licenseCode A 32-hexadecimal-digit license code string
     * @throws LicenseDecodingException If the token is invalid, or the license code is in an invalid format.
     * @return The decoded license data, in a dto
     */
    public static LicenseData decode(String token, String licenseCode)
            throws LicenseDecodingException {
        token = normalizeInputs(token);
        licenseCode = normalizeInputs(licenseCode);
        if(StringUtils.isEmpty(token))
        {
            throw new LicenseDecodingException("License token must not be empty.");
        }

        if(licenseCode.length() != 32)
        {
            throw new LicenseDecodingException(
            "License code must be exactly 32 hexadecimal characters; found only " +licenseCode.length() +"." +
            "  License code was: " + licenseCode);
        }

        byte[] licenseBytes = Hashing.getBytesFromHex(licenseCode);
        if(licenseBytes == null)
        {
            throw new LicenseDecodingException(
            "License code must contain only characters A-F and 0-9. License code was: " + licenseCode);
        }

        byte[] tokenMD5 = Hashing.getMD5Bytes(token.getBytes());
        xorArray(licenseBytes, 0, tokenMD5, 0, 16);

        byte[] savedChecksum = new byte[CHECKSUM_LENGTH];
        System.arraycopy(licenseBytes, CHECKSUM_OFFSET, savedChecksum, 0, CHECKSUM_LENGTH);

        byte[] byteChecksum = getMd5OfBytesAsHexDigits(savedChecksum);
        xorArray(licenseBytes, 0, byteChecksum, 0, 16);

        Arrays.fill(licenseBytes, CHECKSUM_OFFSET, TOTAL_LENGTH, (byte)0);

        byte[] myChecksum = ArrayUtils.subarray(getMd5OfBytesAsHexDigits(licenseBytes), 0,4);
        if(!Arrays.equals(myChecksum, savedChecksum))
        {
            throw new LicenseDecodingException(
            "Invalid license code, or company key is incorrect: " +licenseCode);
        }

        LicenseData data = new LicenseData();
        data.setToken(token);
        data.setSeats(getIntegerFromBytes(licenseBytes, MAXUSER_OFFSET, MAXUSER_LENGTH));
        data.setGeneration(getIntegerFromBytes(licenseBytes, SEQUENCE_OFFSET, SEQUENCE_LENGTH));
        data.setProduct(getIntegerFromBytes(licenseBytes, PROGRAM_OFFSET, PROGRAM_LENGTH));
        data.setMachine(getIntegerFromBytes(licenseBytes, MACHINE_OFFSET, MACHINE_LENGTH));
        data.setExpiration(getDateFromBytes(licenseBytes, EXPIRE_OFFSET, EXPIRE_LENGTH));
        data.setUpgradeExpiration(getDateFromBytes(licenseBytes, UPGRADE_OFFSET, UPGRADE_LENGTH));
        return data;
    }

    /**
     * Take some bytes and derive a node ID.  This is the non-negative integer interpretation
     * of an adler32 checksum of an md5 of the bytes.
     * @param data Some bytes, such as a MAC address, a license token, etc.
     * @return A large, random-looking integer that is repeatably and deterministically derived from
     * the input.
     * @see #decode(String, String)
     */
    public static int getNodeIdFromBytes(byte[] data)
    {
        Adler32 checksum = new Adler32();
        checksum.update(Hashing.getMD5Bytes(data));
        int result = (int) checksum.getValue();
        result &= 0x7FFFFFFF;
        return result;
    }

    /**
     * Remove all characters that are not letters or digits from the input and convert to lowercase.
     */
    static String normalizeInputs(String input) {
        if(StringUtils.isEmpty(input))
        {
            return "";
        }

        StringBuilder result = new StringBuilder(input.length());
        for(int k=0; k<input.length();k++)
        {
            char ch = input.charAt(k);
            if(Character.isLetterOrDigit(ch))
            {
                result.append(Character.toLowerCase(ch));
            }
        }

        return result.toString();
    }

    /**
     * Dst[i + dstOffset] ^= Src[i + srcOffset] as in the C/C++ operator of the same name.
     */
    static void xorArray(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length)
    {
        for (int k = 0; k < length; k++)
        {
            dst[dstOffset + k] ^= src[srcOffset + k];
        }
    }

    static int getIntegerFromBytes(byte[] data, int offset, int length)
    {
        int result = 0;
        for (int k = 0; k < length; k++)
        {
            int x = data[offset+k];
            if(x<0)
            {
                x += 256;
            }
            result |= x << (8*k);
        }
        return result;
    }

    static void setBytesByInteger(int x, byte[] data, int offset, int length)
    {
        for (int k = 0; k < length; k++)
        {
            data[offset+k] = (byte)((x >> (8*k))&0xFF);
        }
    }

    static Date getDateFromBytes(byte[] data, int offset, int length)
    {
        int x = getIntegerFromBytes(data, offset, length);

        int day = x%40;
        x/=40;
        int month=x%12;
        x/=12;
        int year = LICENSE_YEAR_EPOCH + x;
        return UtcDateUtils.UTC(UtcDateUtils.createYear(year), month, day);
    }

    static void setBytesByDate(Date d, byte[] data, int offset, int length)
    {
    	UtcDateUtils.UtcDateFields dateFields = UtcDateUtils.toFields(d);

        int year = dateFields.year - LICENSE_YEAR_EPOCH;
        int month = dateFields.month;
        int day = dateFields.day;
        int x = (year*12+month)*40+day;
        setBytesByInteger(x, data, offset, length);
    }

    static byte[] getMd5OfBytesAsHexDigits(byte[] data)
    {
        return Hashing.getMD5Bytes(Hashing.getHexFromBytes(data).toUpperCase().getBytes());
    }

}
