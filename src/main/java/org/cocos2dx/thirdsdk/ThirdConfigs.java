/*
 * Request codes for the sign-in and pay screens, and the pay callback address.
 */
package org.cocos2dx.thirdsdk;

public class ThirdConfigs {
    public static final int REQ_CODE_NOT_LOGIN = 2001;
    public static final int REQ_CODE_GO_PAY = 4002;
    // 支付回调服务器
    public static final String PAY_CALLBACK_HTTP = "https://paycallback.example:57588/pay/hwcallback?";
}
