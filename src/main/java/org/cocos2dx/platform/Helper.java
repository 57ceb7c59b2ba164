/*
 * Keeps the context given once by init in a static field, and the package name and version lookups
 * read it, so init must run before either of them. The pay order slot holds only the latest order
 * set by ThirdSdkLua.pay, and each new call replaces it.
 */
package org.cocos2dx.platform;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's settings: the package name and version of the running app, the order of the current
 * pay call, and the ids that neither gives.
 */
public class Helper {
    /**
     * The result code that RewardVideo's screen finishes with, as AdsTest checks.
     */
    public static final int REQUEST_CODE = 10001;
    private static final String PROJECT_ID = "YOUR_PROJECT_ID";
    private static final String RES_VERSION = "1.0.0";

    private static Helper mInstance;
    private static Context mContext;
    private static PayOrders mPayOrders;

    //单例
    public static Helper getInstance() {
        if (mInstance == null) {
            mInstance = new Helper();
        }
        return mInstance;
    }

    public static void init(Context context) {
        // The application context is kept rather than the activity, so the static field does not
        // hold on to an activity after it is destroyed.
        mContext = context.getApplicationContext();
    }

    /**
     * Gives the same value as getProjectId.
     */
    public static String getChannelID() {
        return PROJECT_ID;
    }

    public String getProjectId() {
        return PROJECT_ID;
    }

    public String getResVersion() {
        return RES_VERSION;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    public static String getProjectVer() {
        try {
            return mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty version instead of an exception.
            return "";
        }
    }

    public static PayOrders getmPayOrders() {
        return mPayOrders;
    }

    public static void setmPayOrders(PayOrders payOrders) {
        mPayOrders = payOrders;
    }
}
