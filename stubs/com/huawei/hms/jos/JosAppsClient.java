// Stand-in for the HMS JOS SDK's client (the SDK cannot be had here): init succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return new Task<>(null, null);
    }
}
