// Stand-in for the HMS ads SDK's ad listener (the SDK cannot be had here).
package com.huawei.hms.ads;

public class AdListener {
    public void onAdFailed(int errorCode) {
    }
}
