// Stand-in for the HMS agent's certification handler (no game service here).
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public interface GetCertificationInfoHandler {
    void onResult(int retCode, PlayerCertificationInfo playerCertificationInfo);
}
