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

/**
 * Holds ad slot ids fetched from the config server, keyed by position.
 */
public class SDKManager {
    private static SDKManager mInstance;
    static public  AppActivity mActivity;
    private ArrayMap<Integer,String> mRewardADList = null;
    private ArrayMap<Integer,String> mIntersADList = null;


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
        // Each init starts with fresh maps, dropping ids from any earlier response.
        mRewardADList = new ArrayMap<Integer,String>();
        mIntersADList = new ArrayMap<Integer,String>();
        DouzhiUtils.DebugLog("SDKManager doSDKInit ");
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_APP_ID"); // 	游戏唯一标识
        map.put("version", "1.0.0"); // 	游戏版本号
        map.put("projectid", "" + Helper.getChanelID());
        //包名
        map.put("packagename", Helper.getPackageName());
        ThirdUserInfoTask.newInstance().doRequest(mActivity, "https://adconfig.example:57588/init/mha?", map, new ThirdUserInfoListener() {

            @Override
            public void onRspString(String rspInfo) {
                try {
                    DouzhiUtils.DebugLog("onSdkPayActivityResult ok rspInfo = " + rspInfo);
                    JSONObject ciJson = new JSONObject(rspInfo);
                    // Ids are stored only on status 0: type 3 goes to the native list, type 5 to
                    // the reward list, and other types are ignored. The value of "p" is the key
                    // and "c" is the id.
                    if (ciJson.getInt("status") == 0) {
                        JSONArray codeidArray = ciJson.getJSONArray("codeid");
                        for (int i = 0; i < codeidArray.length(); i++) {
                            JSONObject mObject1 = codeidArray.getJSONObject(i);
                            int adtype = mObject1.getInt("type");
                            switch (adtype) {
                                case 3:
                                    {//原生
                                        JSONArray codeArray = mObject1.getJSONArray("code");
                                        for(int index = 0;index < codeArray.length(); index ++)
                                        {
                                            JSONObject interJson = codeArray.getJSONObject(index);
                                            DouzhiUtils.DebugLog("mIntersADList.put:" + interJson.getString("c"));
                                            mIntersADList.put(interJson.getInt("p"),interJson.getString("c"));
                                        }
                                    }
                                    break;
                                case 5:
                                    {//视频
                                        JSONArray codeArray = mObject1.getJSONArray("code");
                                        for(int index = 0;index < codeArray.length(); index ++)
                                        {
                                            JSONObject interJson = codeArray.getJSONObject(index);
                                            DouzhiUtils.DebugLog("mRewardADList.put:" + interJson.getString("c"));
                                            mRewardADList.put(interJson.getInt("p"),interJson.getString("c"));
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // Ads load even when status is non-zero, so they use the fallback ids. A JSON
                    // error skips both loads.
                    RewardVideo.getInstance().loadRewardAd();
                    Native.getInstance().loadNativeNewAd();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public String getSDKRewardVideoByIndex(int index)
    {
        DouzhiUtils.DebugLog("getSDKRewardVideoByIndex mRewardADList.size = " + mRewardADList.size()+",index="+index);
        String rewardPos = "";
        // With no server ids, indices below 3 get the fallback id, which lets a failed load retry
        // it once at index 2.
        if ((mRewardADList == null || mRewardADList.isEmpty()) && index < 3) {
            rewardPos = "YOUR_REWARD_AD_ID";
        }
        else {
            // This check assumes keys run from 1 to size. A key that is missing within that range
            // gives null. With keys 1 and 2, index 3 gives "".
            if (mRewardADList.size() >= index) {
                rewardPos = mRewardADList.get(index);
            }
        }
        DouzhiUtils.DebugLog("getSDKRewardVideoByIndex rewardPos = " + rewardPos);
        return rewardPos;
    }

    /**
     * Native ids follow the same index rules as reward ids.
     */
    public String getSDKNativePosByIndex(int index)
    {
        DouzhiUtils.DebugLog("getSDKNativePosByIndex mIntersADList.size = " + mIntersADList.size()+",index="+index);
        String rewardPos = "";
        if ((mIntersADList == null || mIntersADList.isEmpty()) && index < 3) {
            rewardPos = "YOUR_NATIVE_AD_ID";
        }
        else {
            if (mIntersADList.size() >= index) {
                rewardPos = mIntersADList.get(index);
            }
        }
        DouzhiUtils.DebugLog("getSDKNativePosByIndex rewardPos = " + rewardPos);
        return rewardPos;
    }
}
