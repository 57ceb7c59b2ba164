/*
 * Receives the body of a finished request, on the main thread.
 */
package org.cocos2dx.thirdsdk;

public interface ThirdUserInfoListener {
    void onRspString(String rspInfo);
}
