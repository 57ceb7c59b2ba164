/*
 * Gives each test a fresh game: statics are reset before the test and the local server is closed
 * after it. startServer must run before startGame when a test needs the config answer, because the
 * launcher sends its request during onCreate. idle runs only work already queued on the main
 * looper. Answers that arrive from the request thread therefore need idleUntil, which alternates
 * short sleeps with idle.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.mobad.utils.Native;
import com.huawei.mobad.utils.RewardVideo;
import com.huawei.mobad.utils.SDKManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.thirdsdk.ThirdSdkLogin;
import org.cocos2dx.thirdsdk.ThirdSdkPay;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does, with the game's servers as one local HTTPS server at the
 * port the code names (the test hosts file points their names at 127.0.0.1), and clears what the
 * classes and stand-ins keep in statics between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    /**
     * One certificate names both server hosts, so the same local server can act as either of them
     * over HTTPS.
     */
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("adconfig.example")
            .addSubjectAlternativeName("paycallback.example")
            .build();

    protected MockWebServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearState() throws Exception {
        // These lazily built singletons would keep the previous test's instance unless their
        // private mInstance is cleared by reflection.
        for (Class<?> single : new Class<?>[] {SDKManager.class, RewardVideo.class, Native.class}) {
            setStatic(single, "mInstance", null);
        }
        // A zero last click time means a test's first reward call is never measured against an
        // earlier call, and -1 matches the other handler ids reset below.
        setStatic(RewardVideo.class, "mLastClickTime", 0L);
        setStatic(RewardVideo.class, "mHandlerID", -1);
        ThirdSdkLogin.instance = null;
        ThirdSdkLogin.mHandlerId = -1;
        ThirdSdkPay.instance = null;
        ThirdSdkPay.mHandlerId = -1;
        Cocos2dxLuaJavaBridge.calls.clear();
        RewardAd.failingIds.clear();
        RewardAd.requestedIds.clear();
        // By default, every shown reward video grants its reward, no splash load fails, and a
        // splash shows for 3000 ms.
        RewardAd.rewardOnShow = true;
        RewardAd.shows = 0;
        NativeAdLoader.failingIds.clear();
        NativeAdLoader.requestedIds.clear();
        SplashView.failCode = 0;
        SplashView.displayMillis = 3000;
        // A signed-in player whose player id is the sdkUUid that LoginTest expects. The zero
        // failure codes let the player and app calls succeed.
        PlayersClient.player = new Player("open-id", "player-id", "union-id");
        PlayersClient.failureCode = 0;
        JosAppsClient.failureCode = 0;
        HMSAgent.destroyed = false;
        HMSAgent.Game.retCode = 0;
        HMSAgent.Game.statusCode = 0;
        // Adult 1 is the flag that certification answers with when retCode and statusCode are both
        // 0.
        HMSAgent.Game.adult = 1;
        AppUpdateClient.updateInfo = null;
        AppUpdateClient.dialogInfo = null;
        IapClient.envFailureCode = 0;
        IapClient.intentFailureCode = 0;
        IapClient.paidPurchaseData = null;
        IapClient.ownedPurchases.clear();
        IapClient.consumedTokens.clear();
        IapClient.lastRequest = null;
    }

    @After
    public void stopServer() {
        // Tests that never start a server leave this field null.
        if (server != null) {
            server.close();
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        // Needed because the fields are private.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the local server of the game's servers, answering each request with the next body. */
    protected void startServer(String... bodies) throws Exception {
        server = new MockWebServer();
        // The server presents the shared certificate, and the default factory set below trusts
        // only that certificate, so the game's HttpsURLConnection calls reach this server.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory());
        for (String body : bodies) {
            // Bodies are answered in order, one per request.
            server.enqueue(new MockResponse(200, Headers.of(), body));
        }
        // 57588 is the port in ThirdConfigs.PAY_CALLBACK_HTTP, so the game's own addresses lead
        // here without changes.
        server.start(InetAddress.getByName("127.0.0.1"), 57588);
        // Becomes the default for every HttpsURLConnection opened afterwards in this process.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(CERTIFICATE.certificate()).build().sslSocketFactory());
    }

    protected RecordedRequest takeRequest() throws InterruptedException {
        // Gives null if no request arrives within 5 s.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Starts the launcher activity as the system does. */
    protected AppActivity startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs the callbacks that onCreate and the SDK setup queued on the main looper.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from another thread. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition, 5000);
    }

    /** Runs the main looper until the condition holds or the milliseconds have passed. */
    protected static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks the condition before each round and runs at most millis / 20 rounds; 5000 gives
        // up to 250 rounds of a 20 ms sleep followed by idle. It returns quietly when time runs
        // out, so callers make their assertions afterwards.
        for (long i = 0; i < millis / 20 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
