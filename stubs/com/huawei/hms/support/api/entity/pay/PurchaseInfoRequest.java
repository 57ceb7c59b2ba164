// Stand-in for the HMS pay SDK's purchase info request (no billing service here): it keeps nothing.
package com.huawei.hms.support.api.entity.pay;

public class PurchaseInfoRequest {
    public void setMerchantId(String merchantId) {
    }

    public void setAppId(String appId) {
    }

    public void setPriceType(String priceType) {
    }

    public void setPageNo(long pageNo) {
    }

    public void setTs(long ts) {
    }
}
