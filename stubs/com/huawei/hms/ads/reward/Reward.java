// Stand-in for the HMS ads SDK's reward (the SDK cannot be had here).
package com.huawei.hms.ads.reward;

public class Reward {
}
