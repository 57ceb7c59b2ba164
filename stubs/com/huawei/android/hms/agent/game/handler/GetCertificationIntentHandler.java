// Stand-in for the HMS agent's certification screen handler (no game service here).
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.CertificateIntentResult;

public interface GetCertificationIntentHandler {
    void onResult(int retCode, CertificateIntentResult certificateIntentResult);
}
