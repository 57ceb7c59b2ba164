/*
 * Writes debug messages to logcat under one fixed tag.
 */
package org.cocos2dx.platform;

import android.util.Log;

public class DouzhiUtils {
    private static final String TAG = "Douzhi";

    public static void DebugLog(String msg) {
        Log.d(TAG, msg);
    }
}
