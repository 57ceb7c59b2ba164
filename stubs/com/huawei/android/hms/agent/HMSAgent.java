// Stand-in for the HMS agent (no game service here): certification answers come on the main looper with the codes a test sets
// (success with an adult player by default).
package com.huawei.android.hms.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public final class HMSAgent {
    public static boolean destroyed;

    /**
     * This stub only sets a flag, unlike the HMS agent's destroy, which releases the agent's
     * resources.
     */
    public static void destroy() {
        destroyed = true;
    }

    public static final class Game {
        public static final String ACTION_CERTIFY = "com.huawei.hms.game.CERTIFY";
        public static int retCode;
        public static int statusCode;
        public static int adult = 1;

        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            PlayerCertificationInfo info = new PlayerCertificationInfo(new Status(statusCode, null), adult);
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(retCode, info));
        }

        public static void getCertificationIntent(GetCertificationIntentHandler handler) {
            CertificateIntentResult result = new CertificateIntentResult(new Status(statusCode, null), new Intent(ACTION_CERTIFY));
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(retCode, result));
        }
    }
}
