/*
 * Drives the pay flow through ThirdSdkLua and checks what reaches the billing client, the pay
 * callback server and the Lua bridge. Each test queues the server's answers with start, which also
 * takes the game's first request off the server. That way, later takeRequest calls see only pay
 * callbacks. pay starts a purchase for a Lua handler and returns the screen the activity was asked
 * to open. The test then hands a result back through receiveResult. Static fields on IapClient set
 * the billing outcome and record the purchase request and the consumed tokens, so a test can trace
 * each step.
 */
package org.cocos2dx.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PayTest extends GameTestCase {
    private static final String ORDER = "{\"dzPayAmount\":6,\"dzPropsType\":4,\"dzPropsId\":12,\"dzProjectId\":9,"
            + "\"shopMsg\":\"60000 coins\",\"dzUserId\":\"u7\"}";
    private static final String PURCHASE = "{\"purchaseToken\":\"tok\",\"orderId\":\"o1\",\"productId\":\"900064000012\"}";

    /** Starts the game with the game's servers answering the ad config, then the pay callbacks. */
    private void start(String... payAnswers) throws Exception {
        String[] answers = new String[payAnswers.length + 1];
        // The server answers in order, and this first answer goes to the ad config request made
        // during start-up.
        answers[0] = "{\"status\":1}";
        System.arraycopy(payAnswers, 0, answers, 1, payAnswers.length);
        startServer(answers);
        startGame();
        // Takes the ad config request off the server so that payCallback reads the first pay
        // callback.
        takeRequest();
        // Drops any activity-for-result opened during start-up, so pay returns the one its own
        // call opens.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    private ShadowActivity.IntentForResult pay(int luaHandler) {
        ThirdSdkLua.pay(ORDER, luaHandler);
        // Runs the posted main-looper work, where the billing tasks hand over their results,
        // before the pay screen is read.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private HttpUrl payCallback() throws InterruptedException {
        HttpUrl url = takeRequest().getUrl();
        assertEquals("paycallback.example", url.host());
        assertEquals("/pay/hwcallback", url.encodedPath());
        return url;
    }

    @Test
    public void payRequestComesFromTheOrderAndUnpaidEndsThere() throws Exception {
        start();

        ShadowActivity.IntentForResult payScreen = pay(3);

        PurchaseIntentWithPriceReq req = IapClient.lastRequest;
        // The request fields come from ORDER, and shopMsg becomes the product name.
        assertEquals("900064000012", req.getProductId());
        assertEquals("60000 coins", req.getProductName());
        // The whole-number dzPayAmount 6 is sent as the two-decimal amount 6.00.
        assertEquals("6.00", req.getAmount());
        assertEquals("CNY", req.getCurrency());
        // The payload joins dzPropsId 12, dzPropsType 4, dzUserId u7, dzProjectId 9 and version
        // 1.0.0 with underscores.
        assertEquals("12_4_u7_9_1.0.0", req.getDeveloperPayload());
        assertEquals(IapClient.ACTION_PAY, payScreen.intent.getAction());
        assertEquals(ThirdConfigs.REQ_CODE_GO_PAY, payScreen.requestCode);
        shadowOf(activity).receiveResult(payScreen.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pay screen must send no pay callback, and the 500 ms wait gives a stray
        // request time to arrive.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void paidResultIsConfirmedAndConsumedOnlyOnResultZero() throws Exception {
        // The server confirms the first purchase with result 0 and rejects the second with result
        // 1.
        start("{\"result\":0}", "{\"result\":1}");
        IapClient.paidPurchaseData = PURCHASE;

        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult payScreen = pay(3);
            shadowOf(activity).receiveResult(payScreen.intent, Activity.RESULT_OK, null);
            HttpUrl url = payCallback();
            assertEquals("tok", url.queryParameter("purchaseToken"));
            assertEquals("900064000012", url.queryParameter("productId"));
            assertEquals("0", url.queryParameter("feeType"));
            assertEquals("1.0.0", url.queryParameter("version"));
            // This condition holds only if a second token is consumed, which the final assertion
            // rules out. So the call runs to its 1000 ms limit, giving a second consume time to
            // appear.
            idleUntil(() -> IapClient.consumedTokens.size() > 1, 1000);
        }
        // Only the purchase that the server answered with result 0 was consumed.
        assertEquals(Arrays.asList("tok"), IapClient.consumedTokens);
    }

    @Test
    public void payFailuresSignInOrCheckOwnedPurchases() throws Exception {
        start("{\"result\":1}", "{\"result\":1}");
        // A failing environment check must open the resolution screen with the not-logged-in
        // request code.
        IapClient.envFailureCode = 60050;
        ShadowActivity.IntentForResult signIn = pay(3);
        assertEquals(IapClient.ACTION_RESOLVE, signIn.intent.getAction());
        assertEquals(ThirdConfigs.REQ_CODE_NOT_LOGIN, signIn.requestCode);

        IapClient.envFailureCode = 0;
        // With the environment ready and one owned purchase, a failing purchase intent must lead
        // to a callback for that owned purchase. This holds for 60051 and also for another code,
        // here -1.
        IapClient.ownedPurchases.add(PURCHASE);
        for (int code : new int[] {60051, -1}) {
            IapClient.intentFailureCode = code;
            pay(3);
            assertEquals("1", payCallback().queryParameter("feeType"));
        }
    }

    @Test
    public void restoreConfirmsTheOwnedPurchaseAndConsumesIt() throws Exception {
        start("{\"result\":0}");
        // With no owned purchases, the restore sends nothing.
        ThirdSdkLua.checkHWSdkPayBD();
        idle();
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        IapClient.ownedPurchases.add(PURCHASE);
        ThirdSdkLua.checkHWSdkPayBD();
        idle();
        HttpUrl url = payCallback();
        assertEquals("tok", url.queryParameter("purchaseToken"));
        assertEquals("1", url.queryParameter("feeType"));
        assertEquals("1.0.0", url.queryParameter("version"));
        // The consume follows the result 0 answer on the main looper, so the test waits for it.
        idleUntil(() -> !IapClient.consumedTokens.isEmpty());
        assertEquals(Arrays.asList("tok"), IapClient.consumedTokens);
    }

    @Test
    public void payAnswerReachesTheLuaHandlerOnce() throws Exception {
        start();
        pay(3);

        // The first answer for handler 3 reaches Lua and releases the handler, so the second
        // answer adds nothing to the calls.
        ThirdSdkPay.getInstance().callbackLua("0");
        idle();
        ThirdSdkPay.getInstance().callbackLua("1");
        idle();
        pay(4);
        // A null answer reaches Lua as status fail.
        ThirdSdkPay.getInstance().callbackLua(null);
        idle();

        assertEquals(Arrays.asList("3 {\"status\":\"0\"}", "release 3", "4 {\"status\":\"fail\"}", "release 4"),
                Cocos2dxLuaJavaBridge.calls);
    }
}
