/*
 * Plays rewarded video ads for Lua and answers the stored Lua callback once a reward is earned.
 * loadVideo stores the handle, drops calls under 500 ms apart and calls rewardAdShow. rewardAdShow
 * shows a loaded ad, or sets isPlay and starts loadRewardAd so that the load callback shows the
 * ad. A reward seen during playback is acted on when the ad closes: onReward calls Lua on the GL
 * thread, and a new ad is loaded. loadRewardAd and onReward read the static mActivity set by
 * doRewardVideoInit.
 */
package com.huawei.mobad.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.R;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideo extends Activity {
    private static RewardVideo mInstance;
    static public AppActivity mActivity;
    /**
     * Lua function handle waiting for a reward answer; -1 means none is held. A value above 0 is
     * released when loadVideo replaces it or right after onReward calls it.
     */
    private static int mHandlerID = -1;

    private String exData;

    /**
     * Set when a show was asked for while no RewardAd existed; onRewardedLoaded then shows the ad
     * and clears it.
     */
    private boolean isPlay = false;

    private RewardAd rewardedAd;
    private static String curRewardVideoId = "";
    /**
     * Key passed to getSDKRewardVideoByIndex, starting at 1. It grows by one per load failure and
     * goes back to 1 on each accepted loadVideo call and whenever no id is found.
     */
    private int mRewardVideoIndex = 1;
    private int score = 1;
    private final int defaultScore = 10;

    private static final long CLICK_INTERVAL = 500;//间隔毫秒
    private static long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_video_layer);
    }

    //单例
    static public RewardVideo getInstance() {
        if (mInstance == null) {
            mInstance = new RewardVideo();
        }
        return mInstance;
    }

    //SDK 初始化
    public void doRewardVideoInit(AppActivity activity) {
        mActivity = activity;
        isPlay = false;
        mRewardVideoIndex = 1;
    }

    /**
     * The handle and data are stored before the click check, so a call dropped as too fast still
     * replaces them. A handle that was not answered yet is released first.
     */
    public void loadVideo(int luaHandle, String data) {
        if (mHandlerID > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerID);
        }
        mHandlerID = luaHandle;
        exData = data;
        if (isFastClick()) {
            return;
        }

        mRewardVideoIndex = 1;
        rewardAdShow();
    }


    /**
     * Dropped calls leave mLastClickTime unchanged. With calls at 0, 300 and 600 ms, the 300 ms
     * call is dropped and the 600 ms call passes, since 600 - 0 is not under 500.
     */
    protected static boolean isFastClick() {
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Each failed load bumps the index and recurses through the configured ids until the lookup
     * gives null or empty. If ids at keys 1 to 3 all fail, it tries 1, 2 and 3. Key 4 then gives
     * an empty string, and the chain stops with rewardedAd null and the index back at 1.
     */
    public void loadRewardAd()
    {
        DouzhiUtils.DebugLog("RewardVideo loadAd");
        HiAd.getInstance(mActivity).enableUserInfo(true);
        curRewardVideoId = SDKManager.getInstance().getSDKRewardVideoByIndex(mRewardVideoIndex);
        if (curRewardVideoId == null || curRewardVideoId.length() == 0)
        {
            DouzhiUtils.DebugLog("curRewardVideoId is null");
            rewardedAd = null;
            mRewardVideoIndex = 1;
            return;
        }
        rewardedAd = new RewardAd(mActivity,curRewardVideoId);
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                DouzhiUtils.DebugLog("onRewardAdFailedToLoad errorCode is :" + errorCode);
                mRewardVideoIndex = mRewardVideoIndex + 1;
                loadRewardAd();
            }

            @Override
            public void onRewardedLoaded() {
                DouzhiUtils.DebugLog("onRewardedLoaded isPlay："+ isPlay);
                if (isPlay)
                {
                    DouzhiUtils.DebugLog("onRewardedLoaded isPlay");
                    rewardAdShow();
                    // The ad is loaded here, so rewardAdShow takes the show branch and does not
                    // set isPlay. Clearing it afterwards stops later loads from showing on their
                    // own.
                    isPlay = false;
                }
            }
        };

        rewardedAd.loadAd(new AdParam.Builder().build(),rewardAdLoadListener);
    }

    /**
     * Set by onRewarded during playback and consumed on close, so Lua is answered when the ad
     * closes, not when the reward fires.
     */
    boolean isRewarded = false;
    private void rewardAdShow()
    {
        // When rewardedAd exists but isLoaded is false, nothing is shown and isPlay is not set, so
        // the request ends here.
        if (rewardedAd != null){
            if (rewardedAd.isLoaded()) {
                rewardedAd.show(mActivity, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdClosed() {
                        DouzhiUtils.DebugLog("onRewardAdClosed");
                        if (isRewarded)
                        {
                            onReward();
                            isRewarded = false;
                        }

                        loadRewardAd();
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        DouzhiUtils.DebugLog("onRewardAdFailedToShow errorCode is :" + errorCode);
                    }

                    @Override
                    public void onRewardAdOpened() {
                        DouzhiUtils.DebugLog("onRewardAdOpened");
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        DouzhiUtils.DebugLog("onRewarded");
                        isRewarded = true;
                    }
                });
            }
        } else {
            isPlay = true;
            loadRewardAd();
        }

    }



    //通知 Lua 发放奖励
    public void onReward(Object... objects) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                DouzhiUtils.DebugLog("RewardVideo mHandlerID == " + mHandlerID);
                if (mHandlerID > 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("stutas", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerID, json.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerID);
                    mHandlerID = -1;
                }
            }
        });
    }

    //广告关闭
    public void activityClose() {
        Intent intent = new Intent();
        setResult(Helper.REQUEST_CODE, intent);
        finish();
    }


    public void destroyVideo() {
    }


}
