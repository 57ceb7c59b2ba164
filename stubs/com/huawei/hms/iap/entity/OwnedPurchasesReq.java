// Stand-in for the HMS IAP SDK's owned purchases request (no billing service here).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * The body is empty here, while the HMS request keeps the price type.
     */
    public void setPriceType(int priceType) {
    }
}
