/*
 * Checks the two things the launcher does at start: the ad config request, with its path and query
 * values taken from Helper and the package, and the splash screen it starts.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.mobad.utils.SplashActivity;

import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;

import org.junit.Test;

public class AppActivityTest extends GameTestCase {

    @Test
    public void startAsksTheAdConfigServerAndOpensTheSplash() throws Exception {
        // The status 1 answer only lets the request complete; the test looks at the request, not
        // at the ads.
        startServer("{\"status\":1}");
        startGame();

        HttpUrl url = takeRequest().getUrl();
        assertEquals("/init/mha", url.encodedPath());
        assertEquals("YOUR_APP_ID", url.queryParameter("appid"));
        assertEquals("1.0.0", url.queryParameter("version"));
        assertEquals("YOUR_PROJECT_ID", url.queryParameter("projectid"));
        assertEquals("com.cmge.dz.xhlmj.huawei", url.queryParameter("packagename"));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }
}
