// Stand-in for the HMS update client (no app store here): answers with the update info a test offers (none by default)
// and records the update dialog instead of showing one.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class AppUpdateClient {
    public static Serializable updateInfo;
    public static ApkUpgradeInfo dialogInfo;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("status", updateInfo instanceof ApkUpgradeInfo ? 7 : 3);
        if (updateInfo != null) {
            intent.putExtra("updatesdk_update_info", updateInfo);
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(intent));
    }

    /**
     * This stub only records the info, while HMS shows the update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        dialogInfo = info;
    }
}
