// Stand-in for the HMS JOS SDK's client (the SDK cannot be had here): init succeeds, or fails with the code a test sets.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    public static int failureCode;

    /**
     * appParams is ignored here, while HMS initializes with it.
     */
    public Task<Void> init(AppParams appParams) {
        if (failureCode != 0) {
            return new Task<>(null, new ApiException(new Status(failureCode, null)));
        }
        return new Task<>(null, null);
    }
}
