// Stand-in for the HMS ads SDK's splash view (no ad service here): shows the slogan; a load succeeds unless a test sets a failure
// code, and the shown ad is dismissed after displayMillis.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    public static int failCode;
    public static long displayMillis = 3000;

    public int sloganResId;
    public int orientation = -1;
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int resId) {
        sloganResId = resId;
        setBackgroundResource(resId);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The body is empty here, while the HMS view sets its audio focus type from this.
     */
    public void setAudioFocusType(int audioFocusType) {
    }

    /**
     * This stub ignores adId and adParam, unlike the HMS view, which requests the ad for that id.
     */
    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        this.orientation = orientation;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (failCode != 0) {
                listener.onAdFailedToLoad(failCode);
                return;
            }
            listener.onAdLoaded();
            displayListener.onAdShowed();
            handler.postDelayed(listener::onAdDismissed, displayMillis);
        });
    }

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }
}
