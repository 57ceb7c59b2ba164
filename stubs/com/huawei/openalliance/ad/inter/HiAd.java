// Stand-in for the HMS ads SDK's global settings (the SDK cannot be had here): it keeps nothing.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    public static HiAd getInstance(Context context) {
        return new HiAd();
    }

    public void enableUserInfo(boolean enable) {
    }
}
