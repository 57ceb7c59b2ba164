// Stand-in for the HMS IAP SDK's purchase data (no billing service here).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject data;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        data = new JSONObject(inAppPurchaseData);
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState");
    }
}
