/*
 * Holds one shared native-ad loader whose state is an index into the native ad ids and the last ad
 * that loaded. Each load reads the id at the current index from SDKManager and builds a loader on
 * SDKManager's activity. The listeners then either store the ad or move the index on and load
 * again. A success leaves the index where it is, so the next call asks for the same id again.
 */
package com.huawei.mobad.utils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import org.cocos2dx.platform.DouzhiUtils;

/**
 * Preloads one HMS native ad and keeps it. The ids follow getSDKNativePosByIndex from index 1; a
 * failed load tries the next index, and an empty or null id ends the chain and resets the index.
 */
public class Native {
    private static Native mInstance;
    /**
     * Starts at 1, not 0, because the ids are numbered from 1, and every reset puts it back here.
     */
    private int mNativeIndex = 1;
    /**
     * Written only by the load listener, so a later success replaces the earlier ad.
     */
    private NativeAd nativeAd;

    //单例
    public static Native getInstance() {
        if (mInstance == null) {
            mInstance = new Native();
        }
        return mInstance;
    }

    public void loadNativeNewAd() {
        String adId = SDKManager.getInstance().getSDKNativePosByIndex(mNativeIndex);
        // Example: with only n1 at index 1, a failing n1 moves the index to 2. The lookup there
        // gives an empty id, so the index goes back to 1 and the next call starts with n1 again.
        if (adId == null || adId.length() == 0) {
            DouzhiUtils.DebugLog("native ad id is null");
            mNativeIndex = 1;
            return;
        }
        NativeAdLoader loader = new NativeAdLoader.Builder(SDKManager.mActivity, adId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        DouzhiUtils.DebugLog("onNativeAdLoaded");
                        nativeAd = ad;
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        DouzhiUtils.DebugLog("native onAdFailed errorCode is :" + errorCode);
                        mNativeIndex = mNativeIndex + 1;
                        // The retry runs inside the failure callback, so a chain of failures ends
                        // only at an index with no id.
                        loadNativeNewAd();
                    }
                })
                .build();
        loader.loadAd(new AdParam.Builder().build());
    }
}
