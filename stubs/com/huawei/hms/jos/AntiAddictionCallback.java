// Stand-in for the HMS JOS SDK's anti-addiction callback (the SDK cannot be had here).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
