// Stand-in for the HMS JOS SDK's init parameters (the SDK cannot be had here).
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * The arguments are dropped here, while HMS keeps them for init.
     */
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
    }
}
