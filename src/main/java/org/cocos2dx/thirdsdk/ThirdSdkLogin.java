/*
 * Connects a Cocos2d-x Lua game to Huawei HMS game services: JOS init, account sign-in, player
 * lookup, the floating buoy, app update checks and real-name certification queries. Login and bang
 * store a Lua handler id and call initHuawei. When that succeeds, the buoy is shown and the
 * sign-in activity starts. The activity result for REQ_CODE_NOT_LOGIN, once it reaches
 * onSdkActivityResult, calls getGamePlayer, which sends the player id to Lua through callbackLua.
 * State is shared through static fields: mActivity is the last activity passed in and is used for
 * every SDK client and every GL-thread post, so it must be set before any of these paths run.
 * mHandlerId is the pending one-shot Lua callback, and checkHandlerId holds a separate one for
 * certification queries.
 */
package org.cocos2dx.thirdsdk;

import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.PayOrders;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkLogin {
    /**
     * Gives loginHandlerId its starting value of 1.
     */
    public final static int SDKLOGIN=1;
    public final static int SDKSWITCH=1;
    /**
     * Sent as extData in every status-1 payload that either callbackLua overload builds.
     */
    private  static final String     SDK_ACCOUNT           = "华为账号";
    /**
     * Overwritten by almost every entry point, so SDK calls and GL-thread posts always use the
     * activity that was passed in most recently.
     */
    public static AppActivity mActivity;
    public  static int loginHandlerId=SDKLOGIN;
    /**
     * A value of -1 means no Lua callback is pending. callbackLua(int, ...) sends nothing while
     * this is 0 or below.
     */
    public  static  int mHandlerId=-1;
    static public ThirdSdkLogin instance;

    private AccountAuthService mAuthManager;
    private AccountAuthParams mAuthParam;
    PlayersClient client;
    boolean bShowFloatMenu=false;
    private PayOrders payOrder;
    public static  int isAdult =-1;
    /**
     * Creates the shared instance on the first call and returns that same object after that. The
     * field is public, so code elsewhere can also assign it directly.
     */
    public static  ThirdSdkLogin getInstance() {
        if (instance == null) {
            instance = new ThirdSdkLogin();
        }
        return instance;
    }

    /**
     * Setting bShowFloatMenu here is what makes onSdkResume show the buoy instead of hiding it.
     */
    public void init(AppActivity activity) {
        mActivity = activity;
        bShowFloatMenu=true;
       new  Timer().schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 500);
    }
    /**
     * 应用升级接口
     */
    public void checkUpdate(final AppActivity activity) {
        // The result arrives asynchronously in UpdateCallBack.onUpdateInfo, which shows the update
        // dialog only when upgrade info is present.
        JosApps.getAppUpdateClient(activity)
                .checkAppUpdate(activity, new UpdateCallBack(activity));
    }

    /**
     * Hides the buoy while the activity is paused. onSdkResume shows it again as long as
     * bShowFloatMenu is true.
     */
    public void onSdkPause(final AppActivity activity) {
        mActivity = activity;
        DouzhiUtils.DebugLog("onSdkPause");
        hideFloatWindowNewWay();
    }
    /**
     * 隐藏浮标
     */
    private void hideFloatWindowNewWay() {
        Games.getBuoyClient(mActivity).hideFloatWindow();
    }
    /**
     * 显示浮标
     */
    private void showFloatWindowNewWay() {
        Games.getBuoyClient(mActivity).showFloatWindow();
    }
    /**
     * Refreshes mActivity before HMSAgent.destroy() tears the agent down.
     */
    public void onSdkDestroy(final AppActivity activity) {
        mActivity = activity;
        HMSAgent.destroy();
    }

    /**
     * Only stores the handler and starts the chain at initHuawei. The answer reaches Lua later and
     * asynchronously, through callbackLua mode 0 from the success or failure listeners.
     */
    public void login(final AppActivity activity, String ext, int handlerId) {
        mActivity = activity;
        mHandlerId = handlerId;
        DouzhiUtils.DebugLog("mHandlerId=="+mHandlerId);
        initHuawei();
    }

    public void initHuawei() {
        DouzhiUtils.DebugLog("initHuawei");
        // Passed to JOS init. When the SDK asks the game to exit, this closes whichever activity
        // mActivity holds at that moment.
        AntiAddictionCallback callback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                mActivity.finish();
            }
        };
        // JOS init uses the game default parameters. signInNewWay builds a separate set from
        // DEFAULT_AUTH_REQUEST_PARAM.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(mActivity);
        AppParams appParams = new AppParams(authParams,callback);
        // The float window and the sign-in screen open only after JOS init succeeds. On failure
        // the status code is read and Lua gets status 0.
        client.init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showFloatWindowNewWay();
                signInNewWay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    apiException.getStatusCode();
                }
                callbackLua(0, null, null);
            }
        });

    }

    /**
     * 新版登录接口
     */
    public void signInNewWay() {
        // Builds fresh auth parameters and a new service on every call and stores both in fields.
        // The flow continues only when the sign-in activity's result is passed on to
        // onSdkActivityResult with REQ_CODE_NOT_LOGIN.
        mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .createParams();
        mAuthManager = AccountAuthManager.getService(mActivity, mAuthParam);
        Intent intent = mAuthManager.getSignInIntent();
        mActivity.startActivityForResult(intent, ThirdConfigs.REQ_CODE_NOT_LOGIN);
}

    public void getGamePlayer() {
        DouzhiUtils.DebugLog("getGamePlayer");
    // Asks for the current game player. Success moves the Lua reply onto the GL thread, and
    // failure either reports status 0 or restarts init.
    Games.getPlayersClient(mActivity).getGamePlayer(true).addOnSuccessListener(new OnSuccessListener<Player>() {
        @Override
        public void onSuccess(Player player) {
            String openId = player.getOpenId();
            final String playerId = player.getPlayerId();
            final String unionid = player.getUnionId();
            DouzhiUtils.DebugLog("unionid :" + unionid);
            DouzhiUtils.DebugLog("openId :" + openId);
            DouzhiUtils.DebugLog("playerId :" +playerId);
            // callbackLua posts to the GL thread again itself, so the Lua function runs on a later
            // GL-thread pass than this Runnable.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The union id and the project id are joined with no separator, e.g. "u1" +
                    // "p9" gives "u1p9". With mode 0, callbackLua puts only playerId in the
                    // payload, so this value does not reach Lua.
                    String projectId= unionid + Helper.getInstance().getProjectId();
                    callbackLua(0, playerId, projectId);
                }
            });
        }
    }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException)e;
                int  statusCode =apiException.getStatusCode();
                String value="rtnCode:"+statusCode;
    DouzhiUtils.DebugLog("getGamePlayer onFailure:"+value);
                // Only this status code restarts the whole init and sign-in flow. On any other
                // failure Lua gets status 0.
                if(statusCode == 7018){
                    DouzhiUtils.DebugLog("getGamePlayer onFailure1111:"+value);
                    initHuawei();
                    return;
                }
            }
            callbackLua(0, null, null);
        }
    });

}
    /**
     * Only refreshes mActivity and makes no SDK call.
     */
    protected void exit(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Runs the same path as login, so Lua gets its answer through callbackLua mode 0 once the
     * player lookup finishes.
     */
    protected void bang(final AppActivity activity, String ext, int handlerId) {
        mActivity = activity;
        mHandlerId = handlerId;
        initHuawei();
    }

    /**
     * Stores the handler id but makes no SDK call, so that id stays pending until some other flow
     * calls callbackLua(int, ...).
     */
    protected void switchAccount(final AppActivity activity, String ext, int handlerId) {
        mActivity = activity;
        mHandlerId = handlerId;
    }

    /**
     * The buoy's visibility follows bShowFloatMenu, which only init sets to true.
     */
    public void onSdkResume(final AppActivity activity){
        mActivity = activity;
        DouzhiUtils.DebugLog("onSdkResume");
       if(bShowFloatMenu){
           Games.getBuoyClient(mActivity).showFloatWindow();
        } else{
           Games.getBuoyClient(mActivity).hideFloatWindow();
       }
    }

    /**
     * resultCode and data are only logged, so getGamePlayer runs for any REQ_CODE_NOT_LOGIN
     * result, whether sign-in succeeded or not. A failed sign-in is then reported by
     * getGamePlayer's failure listener. Any other request code does nothing here.
     */
    protected void onSdkActivityResult(int requestCode, int resultCode, Intent data) {
        DouzhiUtils.DebugLog("onSdkActivityResult");
        DouzhiUtils.DebugLog("onSdkActivityResult requestCode=="+requestCode+"resultCode=="+resultCode+"data=="+data);
        switch (requestCode) {
            case ThirdConfigs.REQ_CODE_NOT_LOGIN:
                getGamePlayer();
                break;
            default:
                break;
        }
    }


    /**
     * Lua gets an answer only while mHandlerId is above 0. After one call the Lua function is
     * released and the id is reset to -1, so later callbacks for the same request are dropped
     * until login, bang or switchAccount store a new id. Mode 0 sends status 1, sdkUUid and
     * extData. Mode 1 also adds sdkUUidNew. Any other mode, or a null value, sends only status 0.
     * If building the JSON throws, ret stays "" and that empty string is still passed to Lua.
     */
    public static void callbackLua(final int mode, final String value,final  String unionid){
        // Both the mHandlerId check and the reset run on the GL thread, so they cannot interleave
        // with other Lua bridge calls made on that thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mHandlerId > 0) {
                    String ret = "";
                    try {
                        JSONObject retStr = new JSONObject();
                        DouzhiUtils.DebugLog("retStr==" + retStr);
                        DouzhiUtils.DebugLog("retStr==" + retStr.toString());

                        // For example, callbackLua(0, "p1", null) sends
                        // {"status":1,"sdkUUid":"p1","extData":SDK_ACCOUNT}. callbackLua(0, null,
                        // null) sends {"status":0}.
                        if (value != null && mode==0) {
                            retStr.put("status", 1).put("sdkUUid", value).put("extData", SDK_ACCOUNT);
                        } else   if (value != null && mode==1) {
                            retStr.put("status", 1).put("sdkUUid", value).put("sdkUUidNew", unionid).put("extData", SDK_ACCOUNT);
                        } else {
                            retStr.put("status", 0);

                        }
                        ret = retStr.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DouzhiUtils.DebugLog("callbackLua mHandlerID = " + mHandlerId);
                    DouzhiUtils.DebugLog("callbackLua ret = " +ret);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerId,ret);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerId);
                    mHandlerId = -1;
                }
            }
        });
    }

    /**
     * Calls a Lua global function by name instead of a stored handler. There is no id check or
     * release, so it can be called any number of times. The payload matches mode 0, and extra is
     * not included.
     */
    public static void callbackLua(final String luaFunctionName, final String value,final String extra) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String ret = "";
                try {
                    JSONObject retStr = new JSONObject();
                    DouzhiUtils.DebugLog("retStr==" + retStr);
                    DouzhiUtils.DebugLog("retStr==" + retStr.toString());
                    if (value != null ) {
                        retStr.put("status", 1).put("sdkUUid", value).put("extData", SDK_ACCOUNT);
                    } else {
                        retStr.put("status", 0);
                    }
                    ret = retStr.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DouzhiUtils.DebugLog("luaFunctionName==="+luaFunctionName);
                DouzhiUtils.DebugLog("value==="+value);
                DouzhiUtils.DebugLog("ret==" + ret);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, ret);
            }
        });
    }
    /**
     * Kept apart from mHandlerId so that a certification query neither consumes nor overwrites a
     * pending login callback.
     */
    int checkHandlerId;
    /**
     * Asks HMSAgent for the player's certification status and reports it once to the Lua function
     * stored in checkHandlerId.
     */
    public void getCertificationInfo(int handlerId) {
        checkHandlerId=handlerId;
        HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
            @Override
            public void onResult(int retCode, PlayerCertificationInfo playerCertificationInfo) {
                // Stays -1 unless retCode is 0, the info is non-null and its inner status code is
                // 0.
                int result = -1;
                if(retCode == 0 && playerCertificationInfo !=null ) {
                    int statusCode =  playerCertificationInfo.getStatus().getStatusCode();
                DouzhiUtils.DebugLog("getCertificationInfo statusCode000 "+statusCode);
                    if(statusCode==0){
                        // Also kept in the static isAdult field, so it can be read after the
                        // callback has run.
                        isAdult = playerCertificationInfo.hasAdault();//防沉迷状态
                        result = isAdult;
                        DouzhiUtils.DebugLog("getCertificationInfo CertificateAdult "+playerCertificationInfo.hasAdault());
                    }
                    else {
                        DouzhiUtils.DebugLog("getCertificationInfo statusCode111 "+statusCode);
                    }


                }else{
                    DouzhiUtils.DebugLog("getCertificationInfo resultCode222 "+retCode);
                }
                final int status = result;
                // Like callbackLua, this sends only while the id is above 0, then releases the Lua
                // function and resets the id to -1, so only the first result for a query reaches
                // Lua.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkHandlerId > 0) {
                            String ret = "";
                            try {
                                JSONObject retStr = new JSONObject();

                                    // The status field carries the adult flag from
                                    // hasAdault(), not a success marker, or -1 when the
                                    // query fails.
                                    retStr.put("status",status);
                                ret = retStr.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DouzhiUtils.DebugLog("callbackLua ret = " + ret);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(checkHandlerId, ret);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(checkHandlerId);
                            checkHandlerId = -1;
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts the certification activity with request code 1000 but gives Lua no answer. Failures
     * of either the return code or the inner status are only logged.
     */
    public void openCertificationInfo() {
        HMSAgent.Game.getCertificationIntent(new GetCertificationIntentHandler() {
            @Override
            public void onResult(int retCode, CertificateIntentResult certificateIntentResult) {
                if(retCode == 0 && certificateIntentResult !=null){
                    int statusCode =certificateIntentResult.getStatus().getStatusCode();
                    if(statusCode==0){
                        // 调用启动intent
                        DouzhiUtils.DebugLog("GetCtfIntent success, Start intent");
                        Intent intent = certificateIntentResult.getCertificationIntent();
                        mActivity.startActivityForResult(intent, 1000 );
                    }else{
                        DouzhiUtils.DebugLog("getPlayerCertificationIntent onResult:"+statusCode);

                    }
                }else{
                    DouzhiUtils.DebugLog("getPlayerCertificationIntent resultCode:"+retCode);

                }
            }
        });
    }

    /**
     * Keeps the activity passed to checkUpdate instead of reading mActivity, so the dialog opens
     * on that activity even if mActivity has changed since.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack{
        private AppActivity apiActivity;
        private UpdateCallBack(AppActivity activity) {
            DouzhiUtils.DebugLog("CheckUpdateCallBack");
            this.apiActivity = activity;
        }
        @Override
        public void onUpdateInfo(Intent intent) {

            // A null intent carries no update data, so it is ignored without logging.
            if (intent == null) {
                return;
            }

            // Each extra falls back to -1, false or null when it is missing. Only info decides
            // what happens next, and the other values are just logged.
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");//升级信息对象
            int rtnCode = intent.getIntExtra("status", -1);//返回码
            int failcause = intent.getIntExtra("failcause", -1);//错误码
            String reason = intent.getStringExtra("failreason");//错误描述
            boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);//强制更新是否被取消
            int buttonStatus = intent.getIntExtra("buttonstatus", -1);//按钮状态
            DouzhiUtils.DebugLog("onUpdateInfo status: " + rtnCode+ ",failcause: " + failcause +",isExit: " +isExit  );
            DouzhiUtils.DebugLog("onUpdateInfo reason: " + reason+ ",buttonStatus: " + buttonStatus +",info: " +info  );
            // The update dialog is shown only when the SDK has supplied an ApkUpgradeInfo.
            // Anything else, including null, just logs.
            if(info instanceof ApkUpgradeInfo){
                JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity,
                        (ApkUpgradeInfo)info, false);
                DouzhiUtils.DebugLog("AppUpdateClient");
            }else{
                DouzhiUtils.DebugLog("getAppUpdateClient");
            }
        }

        /**
         * This and the two store-error callbacks below only log, so market and store errors are
         * not passed on to Lua.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            DouzhiUtils.DebugLog("AppUpdateManager Override");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            DouzhiUtils.DebugLog("AppUpdateManager onMarketStoreError");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            DouzhiUtils.DebugLog("AppUpdateManager onUpdateStoreError");
        }
    }

}
