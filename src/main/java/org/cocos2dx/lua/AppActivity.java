/*
 * Starts the engine through the superclass, then sets up the SDK classes in a fixed order and
 * opens SplashActivity last. Helper.init runs before the SDK calls so that Helper's package name
 * and version lookups already have a context. Pause, resume and destroy go to ThirdSdkLogin, and
 * activity results go to ThirdSdkLua, which passes each one to both login and pay.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.mobad.utils.RewardVideo;
import com.huawei.mobad.utils.SDKManager;
import com.huawei.mobad.utils.SplashActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.thirdsdk.ThirdSdkLogin;
import org.cocos2dx.thirdsdk.ThirdSdkLua;

/**
 * The game's launcher: it starts the engine, joins the ad, login, update and pay classes, and opens
 * the splash ad over the game.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.init(this);
        SDKManager.getInstance().doSDKInit(this);
        RewardVideo.getInstance().doRewardVideoInit(this);
        ThirdSdkLogin.getInstance().init(this);
        ThirdSdkLogin.getInstance().checkUpdate(this);
        // Started after every SDK is set up, so the splash opens on top of a game that is already
        // running.
        startActivity(new Intent(this, SplashActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdSdkLogin.getInstance().onSdkPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdSdkLogin.getInstance().onSdkResume(this);
    }

    @Override
    protected void onDestroy() {
        // The login SDK is told first, before the superclass tears the activity down.
        ThirdSdkLogin.getInstance().onSdkDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdSdkLua.onActivityResult(requestCode, resultCode, data);
    }
}
