// Stand-in for the HMS IAP client (no billing service here). Unpaid unless a test's own call sets paidPurchaseData; the failure
// codes and the owned purchases are a test's too. It records the purchase request and the consumed tokens.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final String ACTION_RESOLVE = "com.huawei.hms.iap.RESOLVE";
    public static final int ORDER_STATE_CANCEL = 60000;
    public static int envFailureCode;
    public static int intentFailureCode;
    public static String paidPurchaseData;
    public static final List<String> ownedPurchases = new ArrayList<>();
    public static final List<String> consumedTokens = new ArrayList<>();
    public static PurchaseIntentWithPriceReq lastRequest;

    private static <T> Task<T> answer(int failureCode, T result) {
        if (failureCode != 0) {
            return new Task<>(null, new IapApiException(new Status(failureCode, new Intent(ACTION_RESOLVE))));
        }
        return new Task<>(result, null);
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return answer(envFailureCode, new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        lastRequest = req;
        return answer(intentFailureCode, new PurchaseIntentResult(new Status(0, new Intent(ACTION_PAY))));
    }

    /**
     * This stub ignores data, unlike the HMS client, which reads the pay screen's result from it.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (paidPurchaseData == null) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null);
        }
        return new PurchaseResultInfo(0, paidPurchaseData);
    }

    /**
     * This stub ignores the request's price type and returns every owned purchase, while the HMS
     * client returns only purchases of that type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return answer(0, new OwnedPurchasesResult(new ArrayList<>(ownedPurchases)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        consumedTokens.add(req.getPurchaseToken());
        return answer(0, new ConsumeOwnedPurchaseResult());
    }
}
