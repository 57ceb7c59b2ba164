// Stand-in for the HMS ads SDK's reward ad load listener (the SDK cannot be had here).
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardAdFailedToLoad(int errorCode);

    void onRewardedLoaded();
}
