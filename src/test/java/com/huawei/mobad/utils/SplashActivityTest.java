/*
 * Opens SplashActivity on its own and advances the main looper clock to see when the screen
 * finishes. It should finish after the ad's display time, on a failed load, at a timeout only
 * while it has window focus, at once in multi-window mode, and when it comes back after a stop.
 * SplashView records the slogan and orientation it was given and reads SplashView.failCode and
 * displayMillis, which GameTestCase resets to 0 and 3000.
 */
package com.huawei.mobad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmge.dz.xhlmj.huawei.R;
import com.huawei.hms.ads.splash.SplashView;

import java.time.Duration;

import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class SplashActivityTest extends GameTestCase {
    private ActivityController<SplashActivity> splash;

    private SplashActivity open() {
        // Keeps the controller in the field so tests can drive lifecycle and focus changes on the
        // screen opened last.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        return splash.get();
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SplashView view(SplashActivity activity) {
        return activity.findViewById(org.cocos2dx.lib.R.id.splash_ad_view);
    }

    @Test
    public void portraitSplashShowsItsSloganAndClosesOnDismiss() {
        SplashActivity activity = open();
        idleFor(1);

        assertEquals(R.drawable.mj_logo, view(activity).sloganResId);
        // Portrait gives orientation 1 with the mj_logo slogan, and landscape, in the next test,
        // gives 0 with mj_logo2.
        assertEquals(1, view(activity).orientation);
        assertFalse(activity.isFinishing());
        // With the default 3000 ms display, the screen is still open after 1 s and has finished by
        // 4 s.
        idleFor(3);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashUsesTheLandscapeSlogan() {
        SplashActivity activity = open();

        assertEquals(R.drawable.mj_logo2, view(activity).sloganResId);
        assertEquals(0, view(activity).orientation);
    }

    @Test
    public void failedLoadCloses() {
        SplashView.failCode = 3;
        SplashActivity activity = open();
        // Idling for zero time still runs the failure callback that is already posted.
        idleFor(0);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutClosesOnlyWithFocus() {
        // A 60 s display stops the ad itself from ending the screen, so only the timeout can close
        // it within 11 s.
        SplashView.displayMillis = 60000;
        SplashActivity withoutFocus = open();
        SplashActivity withFocus = open();
        // Only the second screen, the one the field now points to, gets focus.
        splash.windowFocusChanged(true);
        idleFor(11);

        assertFalse(withoutFocus.isFinishing());
        assertTrue(withFocus.isFinishing());
    }

    @Test
    public void multiWindowClosesAtOnce() {
        splash = Robolectric.buildActivity(SplashActivity.class);
        // Multi-window mode is set before setup so that onCreate already sees it.
        shadowOf(splash.get()).setInMultiWindowMode(true);
        splash.setup();

        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void comingBackAfterAStopCloses() {
        SplashView.displayMillis = 60000;
        SplashActivity activity = open();
        // A stopped screen does not close at the timeout; it closes only when it is restarted.
        splash.pause().stop();
        idleFor(11);
        assertFalse(activity.isFinishing());

        splash.restart();

        assertTrue(activity.isFinishing());
    }
}
