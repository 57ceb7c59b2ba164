// Stand-in for the HMS IAP SDK's owned purchases answer (no billing service here): the stand-in signs nothing.
package com.huawei.hms.iap.entity;

import java.util.Collections;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    /**
     * This stub gives empty signatures, while HMS gives one signature per purchase.
     */
    public List<String> getInAppSignature() {
        return Collections.nCopies(inAppPurchaseDataList.size(), "");
    }
}
