/*
 * Holds the ad unit ids fetched from a remote config at startup and hands them out by key.
 * doSDKInit stores the activity and creates empty maps. It then posts app, version, channel and
 * package details, and a status-0 reply fills the native map from type 3 entries and the reward
 * map from type 5 entries. Each entry is keyed by its "p" value. Once the reply is handled, it
 * starts the first reward and native ad loads. The getters fall back to fixed ids while a map is
 * empty and the index is below 3.
 */
package com.huawei.mobad.utils;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.thirdsdk.ThirdUserInfoListener;
import org.cocos2dx.thirdsdk.ThirdUserInfoTask;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManager {
    private static SDKManager mInstance;
    static public  AppActivity mActivity;
    /**
     * Keys are the "p" values from the config reply and values are ad ids. Both maps stay null
     * until doSDKInit runs.
     */
    private ArrayMap<Integer,String> mRewardADList = null;
    private ArrayMap<Integer,String> mNativeADList = null;


    //单例
    static public SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }
        return mInstance;
    }

    //SDK 初始化
    public void doSDKInit(AppActivity activity)
    {
        mActivity = activity;
        // New maps are made on every doSDKInit call, so ids from an earlier reply are dropped.
        mRewardADList = new ArrayMap<Integer,String>();
        mNativeADList = new ArrayMap<Integer,String>();
        DouzhiUtils.DebugLog("SDKManager doSDKInit ");
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_APP_ID"); // 	游戏唯一标识
        map.put("version", "1.0.0"); // 	游戏版本号
        map.put("projectid", "" + Helper.getChannelID());
        //包名
        map.put("packagename", Helper.getPackageName());
        ThirdUserInfoTask.newInstance().doRequest(mActivity, "https://adconfig.example:57588/init/mha?", map, new ThirdUserInfoListener() {

            @Override
            public void onRspString(String rspInfo) {
                try {
                    DouzhiUtils.DebugLog("doSDKInit ok rspInfo = " + rspInfo);
                    JSONObject rspJson = new JSONObject(rspInfo);
                    // Only status 0 fills the maps. Any other status still reaches the ad loads
                    // below, which then use the fallback ids.
                    if (rspJson.getInt("status") == 0) {
                        JSONArray codeidArray = rspJson.getJSONArray("codeid");
                        for (int i = 0; i < codeidArray.length(); i++) {
                            JSONObject codeidJson = codeidArray.getJSONObject(i);
                            int adtype = codeidJson.getInt("type");
                            // Entries of other types are skipped. A repeated "p" value replaces
                            // the earlier id, since ArrayMap.put overwrites an existing key.
                            switch (adtype) {
                                case 3:
                                    {//原生
                                        JSONArray codeArray = codeidJson.getJSONArray("code");
                                        for(int index = 0;index < codeArray.length(); index ++)
                                        {
                                            JSONObject codeJson = codeArray.getJSONObject(index);
                                            DouzhiUtils.DebugLog("mNativeADList.put:" + codeJson.getString("c"));
                                            mNativeADList.put(codeJson.getInt("p"),codeJson.getString("c"));
                                        }
                                    }
                                    break;
                                case 5:
                                    {//视频
                                        JSONArray codeArray = codeidJson.getJSONArray("code");
                                        for(int index = 0;index < codeArray.length(); index ++)
                                        {
                                            JSONObject codeJson = codeArray.getJSONObject(index);
                                            DouzhiUtils.DebugLog("mRewardADList.put:" + codeJson.getString("c"));
                                            mRewardADList.put(codeJson.getInt("p"),codeJson.getString("c"));
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // Both loaders start only after the reply is handled, so they see the filled
                    // maps. An exception while parsing skips them.
                    RewardVideo.getInstance().loadRewardAd();
                    Native.getInstance().loadNativeNewAd();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * The index is used as a map key, not a position. With an empty map, index 1 or 2 gives the
     * fixed id and index 3 gives an empty string. With three entries, index 2 returns the id
     * stored under p=2, or null if no entry has that key. Index 4 fails the size check and gives
     * an empty string.
     */
    public String getSDKRewardVideoByIndex(int index)
    {
        DouzhiUtils.DebugLog("getSDKRewardVideoByIndex mRewardADList.size = " + mRewardADList.size()+",index="+index);
        String rewardPos = "";
        if ((mRewardADList == null || mRewardADList.isEmpty()) && index < 3) {
            rewardPos = "YOUR_REWARD_AD_ID";
        }
        else {
            if (mRewardADList.size() >= index) {
                rewardPos = mRewardADList.get(index);
            }
        }
        DouzhiUtils.DebugLog("getSDKRewardVideoByIndex rewardPos = " + rewardPos);
        return rewardPos;
    }

    /**
     * Same lookup rules as the reward getter, applied to the native map.
     */
    public String getSDKNativePosByIndex(int index)
    {
        DouzhiUtils.DebugLog("getSDKNativePosByIndex mNativeADList.size = " + mNativeADList.size()+",index="+index);
        String nativePos = "";
        if ((mNativeADList == null || mNativeADList.isEmpty()) && index < 3) {
            nativePos = "YOUR_NATIVE_AD_ID";
        }
        else {
            if (mNativeADList.size() >= index) {
                nativePos = mNativeADList.get(index);
            }
        }
        DouzhiUtils.DebugLog("getSDKNativePosByIndex nativePos = " + nativePos);
        return nativePos;
    }
}
