/*
 * Ties each product to a numeric ID. Range checks on the ID group products into families, and each
 * family maps to a lowercase product token.
 */
package com.welvitro.license;

public enum LicenseProduct
{
    DEMO_SERVER(1), HOSTED_SERVER(2),
    COLLAB_FIXED(100), COLLAB_FLOATING(101), REVIEWER_FIXED(110);
    private final int productId;

    LicenseProduct(int productId)
    {
        this.productId = productId;
    }

    public int getProductId()
    {
        return productId;
    }

    public boolean isCollab()
    {
        return productId >= 100 && productId <= 109;
    }

    public boolean isReviewer()
    {
        return productId >= 110 && productId <= 119;
    }

    public boolean isDemo()
    {
        return productId == 1;
    }

    public boolean isHosted()
    {
        return productId == 2;
    }

    /**
     * Tests only the last decimal digit, so both COLLAB_FLOATING (101) and DEMO_SERVER (1) return
     * true.
     */
    public boolean isFloatingSeat()
    {
        return productId % 10 == 1;
    }

    /**
     * Checks run in this order, and each of the five constants satisfies exactly one of them.
     */
    public String getProductToken()
    {
        if (isCollab()) {
            return "collab";
        }
        if (isReviewer()) {
            return "reviewer";
        }
        if (isDemo()) {
            return "demo";
        }
        if (isHosted()) {
            return "hosted";
        }
        throw new IllegalStateException("unknown product token");
    }
}
