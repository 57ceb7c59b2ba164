/*
 * Shows a full-screen splash ad at launch and closes itself when the ad is dismissed, fails to
 * load or times out, or when the app is in multi-window mode. onCreate sets the layout, locks the
 * orientation and applies the fullscreen flags. loadAd then starts the ad load and a ten-second
 * timeout message. Most exits go through jump, whose hasPaused flag lets openGameActivity run once
 * per visible period. onStop sets that flag and cancels the timeout, and onRestart clears it and
 * jumps at once.
 */
package com.huawei.mobad.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ad.UiHelper;
import com.cmge.dz.xhlmj.huawei.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.platform.DouzhiUtils;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private static final int AD_TIMEOUT = 10 * 1000;
    private static final int MSG_AD_TIMEOUT = 1001;
    private SplashView splashView;
    private int deviceType = 4;
    private Handler timeoutHandler =
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Without focus the timeout message is dropped and not posted again. The splash
                // then ends through the ad callbacks or onRestart.
                if (SplashActivity.this.hasWindowFocus()) {
                    jump();
                }
                return false;
            }
        });
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Portrait drawable by default; loadAd swaps in the landscape one when the screen is
     * landscape.
     */
    private int defaultSlogan = R.drawable.mj_logo;

    AppActivity activity;
    /**
     * Guards jump so the splash is closed once per visible period. It is set by jump and onStop
     * and cleared by onRestart.
     */
    private boolean hasPaused = false;

    private boolean fill = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.cocos2dx.lib.R.layout.activity_splash);
        // SCREEN_ORIENTATION_LOCKED keeps the current rotation, so the orientation read in loadAd
        // stays true while the ad runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        adaptation();

        loadAd();
    }

    private SplashView.SplashAdLoadListener splashAdLoadListener =
        new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                DouzhiUtils.DebugLog("splash onAdLoaded.");
            }

            // Load failure and dismissal both end the splash through jump.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                DouzhiUtils.DebugLog("splash onAdFailedToLoad, errorCode: " + errorCode);
                SplashActivity.this.jump();
            }

            @Override
            public void onAdDismissed() {
                DouzhiUtils.DebugLog("SplashAdLoadListener onAdDismissed.");
                SplashActivity.this.jump();
            }
        };

    private SplashAdDisplayListener adDisplayListener =
        new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                DouzhiUtils.DebugLog("SplashAdDisplayListener onAdShowed.");
            }

            @Override
            public void onAdClick() {
                DouzhiUtils.DebugLog("SplashAdDisplayListener onAdClick.");
            }
        };

    private void loadAd() {
        // In multi-window mode no ad is requested and the activity finishes at once.
        if (isMultiWin()) {
            jump();
            return;
        }
        HiAd.getInstance(this).enableUserInfo(true); // 允许 App 收集用户个人信息
        // The same orientation is passed to load and selects the slogan drawable.
        orientation = UiHelper.isLandscape(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        DouzhiUtils.DebugLog("SplashActivity orientation ==" + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            defaultSlogan = R.drawable.mj_logo2;
        }
        AdParam adParam = new AdParam.Builder().build();
        splashView = findViewById(org.cocos2dx.lib.R.id.splash_ad_view);
        splashView.setSloganResId(defaultSlogan);
        splashView.setAdDisplayListener(adDisplayListener);
        splashView.setAudioFocusType(1);
        DouzhiUtils.DebugLog("SplashAdLoadListener load");
        splashView.load("YOUR_SPLASH_AD_ID", orientation, adParam, splashAdLoadListener);
        // Dropping any pending timeout first keeps only one timer if loadAd runs again.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            openGameActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Calls openGameActivity directly, bypassing the hasPaused guard used by jump.
        if (isMultiWin()) {
            openGameActivity();
        }
    }

    @Override
    protected void onStop() {
        DouzhiUtils.DebugLog("openGameActivity onStop:");
        // While the activity is stopped, the timeout is cancelled and hasPaused blocks the ad
        // callbacks from closing it through jump.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        DouzhiUtils.DebugLog("openGameActivity onRestart:");
        super.onRestart();
        // Clearing the flag and then jumping closes the splash as soon as the user comes back to
        // it.
        hasPaused = false;
        jump();
    }

    @Override
    protected void onPause() {
        DouzhiUtils.DebugLog("openGameActivity onPause:");
        super.onPause();
    }

    private boolean isMultiWin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            return true;
        }
        return false;
    }

    /**
     * Only logs the fill flag and finishes this activity; every exit path ends here.
     */
    protected void openGameActivity() {
        DouzhiUtils.DebugLog("openGameActivity fill:" + fill);

        finish();
    }

    /**
     * Fullscreen is always set, and translucent navigation is added from KitKat on. API 12 to 18
     * hide the navigation and status bars. API 19 and up also add immersive sticky, so the bars
     * hide again after a swipe reveals them. Exceptions are printed and ignored.
     */
    private void adaptation() {
        Window window = getWindow();
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
