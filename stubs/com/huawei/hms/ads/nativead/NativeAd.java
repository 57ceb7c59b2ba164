// Stand-in for the HMS ads SDK's native ad (no ad service here): holds no creative.
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
