// Stand-in for the HMS IAP SDK's purchase request (no billing service here).
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {
    private String productId;
    private String productName;
    private String amount;
    private String currency;
    private String developerPayload;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * These four setters keep nothing in this stub, unlike the HMS request, which sends their
     * values with the purchase.
     */
    public void setPriceType(int priceType) {
    }

    public void setSdkChannel(String sdkChannel) {
    }

    public void setServiceCatalog(String serviceCatalog) {
    }

    public void setCountry(String country) {
    }
}
