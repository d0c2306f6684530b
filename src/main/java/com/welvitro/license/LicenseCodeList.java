package com.welvitro.license;

import com.welvitro.util.CompareUtils;
import com.welvitro.util.Strings;

import java.util.HashSet;

/**
 * An object that tracks a set of license codes, and makes it easy to compute summary information
 * about those codes.
 * <p>
 * Note that sometimes you will get multiple license codes for the same "generation".
 * Often, a license code list will have multiple codes for the same machine; nothing wrong with that. <p>
 * The operation that finds all the codes for the current node takes the most recent generation, finds all
 * the codes for that generation that claim the current node as a beneficiary,
 * and creates a 'summary' code that merges the parts of all those codes.
 * </p>
 * <p>
 * All codes merged into one summary must be for the same product; finding codes for more than one
 * product for the same node and generation is reported as an error.
 * </p>
 */
public class LicenseCodeList
{
    private final String licenseToken;
    private final HashSet<LicenseData> licenses;

    public LicenseCodeList(String licenseToken) {
        this.licenseToken = licenseToken;
        licenses = new HashSet<LicenseData>();
    }

    public String getLicenseToken()
    {
        return licenseToken;
    }

    public void addLicense(LicenseData data)
    {
        licenses.add(data);
    }

    public void addLicenses(String licenses) throws LicenseDecodingException
    {
        for(String line: Strings.breakIntoLines(licenses))
        {
            if(line.trim().length() > 0)
            {
                addLicense(LicenseCode40.decode(getLicenseToken(), line));
            }
        }
    }

    /**
     * Compute and return a summary license code that takes into account all the codes known for this
     * user token and the latest generation.  If any of these license codes are valid for the machine ID, then it will be
     * a valid summary code; otherwise null is returned.
     */
    public LicenseData getLicenseDataForMachine(int machine) throws LicenseDecodingException
    {
        int generation = getLatestGeneration();
        if(generation < 0) {
            return null;
        }
        LicenseData summary = new LicenseData();
        summary.setToken(getLicenseToken());
        summary.setGeneration(generation);
        summary.setMachine(machine);
        boolean foundOne = false;
        for(LicenseData data: licenses) {
            if(data.getGeneration() == generation && data.getMachine() == machine)
            {
                if( !foundOne ) {
                    summary.setExpiration(data.getExpiration());
                    summary.setUpgradeExpiration(data.getUpgradeExpiration());
                    summary.setSeats(data.getSeats());
                    summary.setProduct(data.getProduct());
                    foundOne = true;
                    continue;
                }
                if(summary.getProduct() != data.getProduct()) {
                    throw new LicenseDecodingException("Found license codes for more than one product matching this node ID.");
                }
                summary.setExpiration(CompareUtils.getEarlierDate(summary.getExpiration(), data.getExpiration()));
                summary.setUpgradeExpiration(CompareUtils.getEarlierDate(summary.getUpgradeExpiration(), data.getUpgradeExpiration()));
                summary.setSeats(summary.getSeats() + data.getSeats());
            }
        }
        return foundOne?summary: null;
    }

    private int getLatestGeneration()
    {
        int generation = -1;
        for(LicenseData data: licenses) {
            generation = Math.max(generation, data.getGeneration());
        }
        return generation;
    }
}
