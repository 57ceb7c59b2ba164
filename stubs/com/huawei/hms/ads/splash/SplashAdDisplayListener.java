// Stand-in for the HMS ads SDK's splash display listener (the SDK cannot be had here).
package com.huawei.hms.ads.splash;

public interface SplashAdDisplayListener {
    void onAdShowed();

    void onAdClick();
}
