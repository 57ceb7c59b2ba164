/*
 * Starts the game against a local ad config server and checks how SDKManager keeps ad ids by type
 * and index. It also checks how RewardVideo and Native preload from index 1, and how a reward
 * video answers Lua. Each test reads the recorded requested ids, show count and bridge calls,
 * which GameTestCase clears before every test.
 */
package com.huawei.mobad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.GameTestCase;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.thirdsdk.ThirdSdkLua;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends GameTestCase {
    /**
     * In this config the type 5 entries become the reward ids and the type 3 entry the native id,
     * each by its p index. The type 4 entry is not a native id, which is why native index 2 gives
     * an empty id below.
     */
    private static final String CONFIG = "{\"status\":0,\"codeid\":["
            + "{\"type\":5,\"code\":[{\"p\":1,\"c\":\"r1\"},{\"p\":2,\"c\":\"r2\"}]},"
            + "{\"type\":3,\"code\":[{\"p\":1,\"c\":\"n1\"}]},"
            + "{\"type\":4,\"code\":[{\"p\":2,\"c\":\"x2\"}]}]}";

    private void startWithConfig(String config) throws Exception {
        startServer(config);
        startGame();
        // Takes the config request first, then waits for the reward preload, which follows the
        // answer on another thread.
        takeRequest();
        idleUntil(() -> !RewardAd.requestedIds.isEmpty());
    }

    @Test
    public void adConfigKeepsIdsByTypeAndPreloadsIndexOne() throws Exception {
        startWithConfig(CONFIG);

        assertEquals(Arrays.asList("r1"), RewardAd.requestedIds);
        assertEquals(Arrays.asList("n1"), NativeAdLoader.requestedIds);
        SDKManager manager = SDKManager.getInstance();
        assertEquals("r2", manager.getSDKRewardVideoByIndex(2));
        // Index 3 has no entry, and a missing index gives an empty string, not null.
        assertEquals("", manager.getSDKRewardVideoByIndex(3));
        assertEquals("", manager.getSDKNativePosByIndex(2));
    }

    @Test
    public void adConfigFailureStatusPreloadsTheFallbackIds() throws Exception {
        // A non-zero status makes index 1 and index 2 both give the fallback reward and native
        // ids, while index 3 gives an empty id.
        startWithConfig("{\"status\":1}");

        assertEquals(Arrays.asList("YOUR_REWARD_AD_ID"), RewardAd.requestedIds);
        assertEquals(Arrays.asList("YOUR_NATIVE_AD_ID"), NativeAdLoader.requestedIds);
        SDKManager manager = SDKManager.getInstance();
        assertEquals("YOUR_REWARD_AD_ID", manager.getSDKRewardVideoByIndex(2));
        assertEquals("", manager.getSDKRewardVideoByIndex(3));
        assertEquals("YOUR_NATIVE_AD_ID", manager.getSDKNativePosByIndex(2));
        assertEquals("", manager.getSDKNativePosByIndex(3));
    }

    @Test
    public void adConfigThatIsNotJsonPreloadsNothing() throws Exception {
        startServer("not json");
        startGame();
        takeRequest();
        // The condition never holds, so this always waits the full second, 50 rounds of 20 ms, to
        // give any late preload time to appear.
        idleUntil(() -> false, 1000);

        assertEquals(Collections.emptyList(), RewardAd.requestedIds);
        assertEquals(Collections.emptyList(), NativeAdLoader.requestedIds);
    }

    @Test
    public void rewardOfALoadedAdAnswersLuaOnce() throws Exception {
        startWithConfig(CONFIG);
        // This extra idle lets the preloaded ad finish loading, so loadVideo finds it ready and
        // shows it at once.
        idle();

        ThirdSdkLua.loadVideo(7, "ext");
        idle();

        assertEquals(1, RewardAd.shows);
        // Lua gets the reward answer through handler 7, then the handler is released. The second
        // r1 request is the reload that follows the show.
        assertEquals(Arrays.asList("7 {\"stutas\":1}", "release 7"), Cocos2dxLuaJavaBridge.calls);
        assertEquals(Arrays.asList("r1", "r1"), RewardAd.requestedIds);
    }

    @Test
    public void rewardVideoClosedWithoutRewardAnswersNothing() throws Exception {
        startWithConfig(CONFIG);
        // Set after the preload but before the show, so only this show closes without a reward.
        RewardAd.rewardOnShow = false;

        ThirdSdkLua.loadVideo(7, "ext");
        idle();

        assertEquals(1, RewardAd.shows);
        // With no reward there is neither an answer nor a release for handler 7.
        assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void rewardVideoWithNoAdYetLoadsThenShows() {
        // No config server is started here, so the video is loaded on demand with the fallback id
        // and then shown.
        startGame();

        ThirdSdkLua.loadVideo(7, "ext");
        idle();

        assertEquals("YOUR_REWARD_AD_ID", RewardAd.requestedIds.get(0));
        assertEquals(1, RewardAd.shows);
        assertEquals(Arrays.asList("7 {\"stutas\":1}", "release 7"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void failedLoadsMoveToTheNextIndexUntilAnEmptyId() throws Exception {
        // r1 fails, so the reward chain moves on to r2, which loads. n1 fails and index 2 has no
        // native id, so the native chain stops and its index resets to 1.
        RewardAd.failingIds.add("r1");
        NativeAdLoader.failingIds.add("n1");
        startWithConfig(CONFIG);
        idle();

        assertEquals(Arrays.asList("r1", "r2"), RewardAd.requestedIds);
        assertEquals(Arrays.asList("n1"), NativeAdLoader.requestedIds);
        // A new call after the reset starts again at index 1, which gives the second n1 request.
        Native.getInstance().loadNativeNewAd();
        idle();
        assertEquals(Arrays.asList("n1", "n1"), NativeAdLoader.requestedIds);
    }

    @Test
    public void secondRewardCallWithin500MsIsDropped() throws Exception {
        startWithConfig(CONFIG);
        idle();

        ThirdSdkLua.loadVideo(7, "ext");
        // Handler 8 arrives within 500 ms of handler 7.
        ThirdSdkLua.loadVideo(8, "ext");
        idle();

        assertEquals(1, RewardAd.shows);
        // Only one show happens. Handler 7 is released without an answer, and the reward answer
        // goes to handler 8, the one set last.
        assertEquals(Arrays.asList("release 7", "8 {\"stutas\":1}", "release 8"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void rewardVideoScreenClosesWithTheRequestCode() {
        // Built directly as an activity, the screen has exactly one child view in its content.
        RewardVideo screen = Robolectric.buildActivity(RewardVideo.class).setup().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());

        // Closing finishes the screen with Helper.REQUEST_CODE as its result code.
        screen.activityClose();

        assertTrue(screen.isFinishing());
        assertEquals(Helper.REQUEST_CODE, shadowOf(screen).getResultCode());
    }
}
