/*
 * Drives ThirdSdkLogin's login, bind, account switch, certification, float window and update check
 * through the Lua entry points and the activity lifecycle. It checks what Lua receives through the
 * recorded bridge calls. Each answer to a handler is followed by that handler's release, so the
 * lists read as pairs. The player, failure codes and certification flags come from the statics
 * GameTestCase sets, and each test changes them where a branch needs it.
 */
package org.cocos2dx.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends GameTestCase {
    /**
     * The answer Lua gets for the default player: status 1, its player id as sdkUUid, and a fixed
     * extData text.
     */
    private static final String PLAYER = "{\"status\":1,\"sdkUUid\":\"player-id\",\"extData\":\"华为账号\"}";

    /** Checks that the sign-in screen was started and hands its result back to the game. */
    private void signIn() {
        // Takes the next intent started for a result, so each call uses up one sign-in start.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(ThirdConfigs.REQ_CODE_NOT_LOGIN, signIn.requestCode);
        // A cancelled result is enough here, because the flow goes on to read the player, and
        // PlayersClient's failure code decides the outcome.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    /** Starts the game and sets aside the splash screen it opens. */
    @Override
    protected AppActivity startGame() {
        super.startGame();
        // Without this, the first signIn would find the splash intent instead of the sign-in one.
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    @Test
    public void loginAnswersLuaWithThePlayerOnce() {
        startGame();
        // Cleared so that the assertion below shows the login call itself shows the float window.
        BuoyClient.shown = false;

        ThirdSdkLua.login("ext", 5);
        idle();
        assertTrue(BuoyClient.shown);
        signIn();

        assertEquals(Arrays.asList("5 " + PLAYER, "release 5"), Cocos2dxLuaJavaBridge.calls);
        // A later callback finds handler 5 already released, so nothing more is recorded.
        ThirdSdkLogin.callbackLua(0, "again", null);
        idle();
        assertEquals(2, Cocos2dxLuaJavaBridge.calls.size());
    }

    @Test
    public void playerFailure7018SignsInAgainAndOtherFailuresAnswerStatusZero() {
        startGame();
        // 7018 makes the player read start another sign-in, so nothing reaches Lua yet.
        PlayersClient.failureCode = 7018;
        ThirdSdkLua.login("ext", 5);
        idle();
        signIn();
        assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.calls);
        // Any other code, here 7001, ends the flow with status 0 and no further sign-in.
        PlayersClient.failureCode = 7001;
        signIn();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("5 {\"status\":0}", "release 5"), Cocos2dxLuaJavaBridge.calls);

        // A JosAppsClient failure answers status 0 before any sign-in starts.
        JosAppsClient.failureCode = 7002;
        ThirdSdkLua.login("ext", 6);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("6 {\"status\":0}", Cocos2dxLuaJavaBridge.calls.get(2));
    }

    @Test
    public void bindRunsTheLoginFlowWithItsHandler() {
        startGame();

        // bang takes the same path as login, answering under its own handler 9.
        ThirdSdkLua.bang("ext", 9);
        idle();
        signIn();

        assertEquals(Arrays.asList("9 " + PLAYER, "release 9"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void switchAccountHandlerGetsTheNextCallbackByMode() {
        startGame();

        // Each switchAccount sets the handler that the next callbackLua answers. Mode 1 with both
        // ids gives status 1 with sdkUUid and sdkUUidNew. Mode 2 gives status 0, and mode 1 with a
        // null old id also gives status 0.
        ThirdSdkLua.switchAccount("ext", 6);
        ThirdSdkLogin.callbackLua(1, "old", "new");
        idle();
        ThirdSdkLua.switchAccount("ext", 7);
        ThirdSdkLogin.callbackLua(2, "old", "new");
        idle();
        ThirdSdkLua.switchAccount("ext", 8);
        ThirdSdkLogin.callbackLua(1, null, "new");
        idle();

        assertEquals(Arrays.asList(
                "6 {\"status\":1,\"sdkUUid\":\"old\",\"sdkUUidNew\":\"new\",\"extData\":\"华为账号\"}", "release 6",
                "7 {\"status\":0}", "release 7",
                "8 {\"status\":0}", "release 8"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void globalCallbackCallsTheNamedLuaFunction() {
        startGame();

        // The string form calls the Lua function by name and records no release, unlike the
        // handler form; a null id gives status 0.
        ThirdSdkLogin.callbackLua("onSdkLogin", "uid", "extra");
        ThirdSdkLogin.callbackLua("onSdkLogin", null, "extra");
        idle();

        assertEquals(Arrays.asList(
                "onSdkLogin {\"status\":1,\"sdkUUid\":\"uid\",\"extData\":\"华为账号\"}",
                "onSdkLogin {\"status\":0}"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void floatWindowFollowsPauseAndResumeAndDestroyEndsTheAgent() {
        startGame();
        // The float window is shown when the game starts, hidden on pause and shown again on
        // resume.
        assertTrue(BuoyClient.shown);

        controller.pause();
        assertFalse(BuoyClient.shown);
        controller.resume();
        assertTrue(BuoyClient.shown);
        controller.pause().stop().destroy();
        // Destroying the launcher reaches HMSAgent through onSdkDestroy.
        assertTrue(HMSAgent.destroyed);
    }

    @Test
    public void updateDialogOnlyForAnUpgradeInfo() {
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        AppUpdateClient.updateInfo = info;
        startGame();
        assertSame(info, AppUpdateClient.dialogInfo);

        AppUpdateClient.dialogInfo = null;
        // An update info of another type, and then no info at all, both leave the dialog unshown.
        AppUpdateClient.updateInfo = "other";
        startGame();
        AppUpdateClient.updateInfo = null;
        startGame();
        assertNull(AppUpdateClient.dialogInfo);
    }

    @Test
    public void certificationAnswersTheAdultFlagOrMinusOneOnFailure() {
        startGame();
        // Sets handler 5 so the last check can show that certification answers through its own
        // handler and leaves this one in place.
        ThirdSdkLua.switchAccount("ext", 5);

        // A non-zero statusCode, or a non-zero retCode, gives status -1; with both at zero the
        // answer is the adult flag, 1 by default.
        HMSAgent.Game.statusCode = 1;
        ThirdSdkLua.getCertificationInfo(3);
        idle();
        HMSAgent.Game.statusCode = 0;
        HMSAgent.Game.retCode = 1;
        ThirdSdkLua.getCertificationInfo(4);
        idle();
        assertEquals(Arrays.asList("3 {\"status\":-1}", "release 3", "4 {\"status\":-1}", "release 4"),
                Cocos2dxLuaJavaBridge.calls);

        HMSAgent.Game.retCode = 0;
        ThirdSdkLua.getCertificationInfo(4);
        idle();
        // The first four calls are the two failure pairs, so the success pair starts at index 4.
        assertEquals(Arrays.asList("4 {\"status\":1}", "release 4"), Cocos2dxLuaJavaBridge.calls.subList(4, 6));
        assertEquals(5, ThirdSdkLogin.mHandlerId);
    }

    @Test
    public void certificationScreenStartsOnlyOnSuccess() {
        startGame();

        HMSAgent.Game.statusCode = 1;
        ThirdSdkLua.openCertificationInfo();
        idle();
        // A failed status starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        HMSAgent.Game.statusCode = 0;
        ThirdSdkLua.openCertificationInfo();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HMSAgent.Game.ACTION_CERTIFY, screen.intent.getAction());
        // The certification screen uses request code 1000, not a code from ThirdConfigs.
        assertEquals(1000, screen.requestCode);
    }
}
