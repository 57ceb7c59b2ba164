// Stand-in for the HMS SDK's status (the SDK cannot be had here): a code and, where there is one, the screen that resolves it.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Always empty here, unlike HMS, which returns the status text.
     */
    public String getStatusMessage() {
        return "";
    }

    public String getErrorString() {
        return "";
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution for " + statusCode);
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
