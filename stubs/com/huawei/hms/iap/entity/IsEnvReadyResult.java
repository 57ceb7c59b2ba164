// Stand-in for the HMS IAP SDK's environment answer (no billing service here).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    /**
     * Always 0 here, while HMS returns the service's code.
     */
    public int getReturnCode() {
        return 0;
    }
}
