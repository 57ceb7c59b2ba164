// Stand-in for the HMS ads SDK's reward ad status listener (the SDK cannot be had here).
package com.huawei.hms.ads.reward;

public interface RewardAdStatusListener {
    void onRewardAdClosed();

    void onRewardAdFailedToShow(int errorCode);

    void onRewardAdOpened();

    void onRewarded(Reward reward);
}
