// Stand-in for the HMS ads SDK's native ad loader (no ad service here): loads on the main looper unless a test marks the id failing.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NativeAdLoader {
    public static final Set<String> failingIds = new HashSet<>();
    public static final List<String> requestedIds = new ArrayList<>();

    private final String adId;
    private NativeAd.NativeAdLoadedListener loadedListener;
    private AdListener adListener;

    private NativeAdLoader(String adId) {
        this.adId = adId;
    }

    /**
     * This stub ignores adParam and fetches nothing, answering with an empty NativeAd or error 3,
     * unlike the HMS loader, which requests an ad with these settings.
     */
    public void loadAd(AdParam adParam) {
        requestedIds.add(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingIds.contains(adId)) {
                adListener.onAdFailed(3);
            } else {
                loadedListener.onNativeAdLoaded(new NativeAd());
            }
        });
    }

    public static class Builder {
        private final NativeAdLoader loader;

        public Builder(Context context, String adId) {
            loader = new NativeAdLoader(adId);
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return loader;
        }
    }
}
