/*
 * Holds the decoded fields of one license code, or the merged summary that LicenseCodeList builds
 * from several codes. LicenseCode40.decode fills every field through the setters, and the integer
 * product ID is mapped onto a LicenseProduct constant.
 */
package com.welvitro.license;

import com.welvitro.util.UtcDateUtils;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LicenseData
{
    public static final Date MAX_EXPIRATION_DATE = UtcDateUtils.UTC(UtcDateUtils.createYear(2020), 0, 1);

    private String token;
    private int generation;
    private int seats;
    private int machine;
    private LicenseProduct product;
    private Date expiration;
    private Date upgradeExpiration;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGeneration() {
        return generation;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getMachine() {
        return machine;
    }

    public void setMachine(int machine) {
        this.machine = machine;
    }

    public LicenseProduct getProduct() {
        return product;
    }

    public void setProduct(LicenseProduct product) {
        this.product = product;
    }

    /**
     * Linear search over every LicenseProduct constant for an exact ID match. Any ID without its
     * own constant is rejected: for example, 105 throws even though LicenseProduct.isCollab treats
     * 100 to 109 as one range.
     */
    public void setProduct(int productId) throws LicenseDecodingException
    {
        for(LicenseProduct p: LicenseProduct.values()) {
            if(productId ==p.getProductId()) {
                setProduct(p);
                return;
            }
        }
        throw new LicenseDecodingException("Invalid product ID: " +productId);
    }

    /**
     * Dates are cloned on the way in and out, so a caller never shares the stored Date. A null
     * date, set or unset, throws NullPointerException from clone().
     */
    public Date getExpiration() {
        return (Date) expiration.clone();
    }

    public void setExpiration(Date expiration) {
        this.expiration = (Date) expiration.clone();
    }

    public Date getUpgradeExpiration() {
        return (Date) upgradeExpiration.clone();
    }

    public void setUpgradeExpiration(Date upgradeExpiration) {
        this.upgradeExpiration = (Date) upgradeExpiration.clone();
    }

    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Hash and equality are computed by reflection over all fields. The HashSet in LicenseCodeList
     * therefore keeps only one copy of codes whose decoded fields are identical.
     */
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean equals(Object x)
    {
        return EqualsBuilder.reflectionEquals(this, x);
    }

}
