/*
 * Each entry point forwards the luaHandler id that Lua passes in, and the SDK class later answers
 * Lua through that handler. Login, bind and account switch all go to ThirdSdkLogin with the same
 * argument order. Pay parses the order here first, so an order that fails to parse never reaches
 * ThirdSdkPay and Lua gets no answer for it.
 */
package org.cocos2dx.thirdsdk;

import android.content.Intent;

import com.huawei.mobad.utils.RewardVideo;

import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.PayOrders;
import org.json.JSONException;

/**
 * The static methods that the game's Lua calls through the engine's Lua bridge, and the activity
 * results that AppActivity hands on. They act on the activity that ThirdSdkLogin holds since the start.
 */
public class ThirdSdkLua {

    public static void loadVideo(int luaHandler, String data) {
        RewardVideo.getInstance().loadVideo(luaHandler, data);
    }

    public static void login(String ext, int luaHandler) {
        ThirdSdkLogin.getInstance().login(ThirdSdkLogin.mActivity, ext, luaHandler);
    }

    public static void bang(String ext, int luaHandler) {
        ThirdSdkLogin.getInstance().bang(ThirdSdkLogin.mActivity, ext, luaHandler);
    }

    public static void switchAccount(String ext, int luaHandler) {
        ThirdSdkLogin.getInstance().switchAccount(ThirdSdkLogin.mActivity, ext, luaHandler);
    }

    /**
     * Certification takes no activity argument. The answer comes back through the handler, with
     * status 1 or -1 as LoginTest shows.
     */
    public static void getCertificationInfo(int luaHandler) {
        ThirdSdkLogin.getInstance().getCertificationInfo(luaHandler);
    }

    public static void openCertificationInfo() {
        ThirdSdkLogin.getInstance().openCertificationInfo();
    }

    /**
     * The order is a JSON object with the PayOrders fields.
     */
    public static void pay(String order, int luaHandler) {
        try {
            PayOrders payOrders = new PayOrders(order);
            // Stored before the pay call so that the pay classes can read the parsed fields later
            // through Helper.getmPayOrders.
            Helper.setmPayOrders(payOrders);
            ThirdSdkPay.mHandlerId = luaHandler;
            // The props id comes from the parsed order, while the raw order string is passed along
            // unchanged.
            ThirdSdkPay.getInstance().doSdkPay(ThirdSdkLogin.mActivity, payOrders.getDzPropsId(), order, luaHandler);
        } catch (JSONException e) {
            DouzhiUtils.DebugLog("pay order error: " + e);
        }
    }

    public static void checkHWSdkPayBD() {
        ThirdSdkPay.getInstance().checkHWSdkPayBD(ThirdSdkLogin.mActivity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdSdkLogin.getInstance().onSdkActivityResult(requestCode, resultCode, data);
        // Every result goes to both classes, whatever its request code, so each must pick out its
        // own codes, such as ThirdConfigs.REQ_CODE_NOT_LOGIN for sign-in.
        ThirdSdkPay.getInstance().onSdkPayActivityResult(requestCode, resultCode, data);
    }
}
