// Stand-in for the HMS games SDK's float window (no game service here): keeps whether it is shown.
package com.huawei.hms.jos.games;

public class BuoyClient {
    public static boolean shown;

    /**
     * Only a flag is set here, while HMS shows the floating window.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
