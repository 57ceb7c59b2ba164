// Stand-in for the HMS ads SDK's rewarded ad (no ad service here): loads on the main looper unless a test marks the id failing;
// a shown ad opens, rewards unless a test says otherwise, and closes.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RewardAd {
    public static final Set<String> failingIds = new HashSet<>();
    public static final List<String> requestedIds = new ArrayList<>();
    public static boolean rewardOnShow = true;
    public static int shows;

    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        requestedIds.add(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingIds.contains(adId)) {
                listener.onRewardAdFailedToLoad(3);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub plays open, reward and close even if loadAd never succeeded, unlike the HMS ad,
     * which needs a loaded ad to display anything.
     */
    public void show(Activity activity, RewardAdStatusListener listener) {
        shows++;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardAdOpened();
            if (rewardOnShow) {
                listener.onRewarded(new Reward());
            }
            listener.onRewardAdClosed();
        });
    }
}
