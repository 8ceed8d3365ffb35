// Stands in for WeiboSsoSdk of the served Weibo SDK (io.github.sinaweibosdk:core), whose class loads the native
// library libsharewind, built for Android devices only, so it cannot load on this machine. The rest of the SDK is the
// served one; it reaches this class when the app registers with Weibo (WBAPI.registerApp). Without the native part no
// Weibo visitor id is made: the visitor login hands its listener no login info.
package com.weibo.ssosdk;

public class WeiboSsoSdk {
    private static WeiboSsoSdk sInstance;

    public static synchronized boolean initConfig(WeiboSsoSdkConfig weiboSsoSdkConfig) {
        return true;
    }

    public static synchronized WeiboSsoSdk getInstance() {
        if (sInstance == null) {
            sInstance = new WeiboSsoSdk();
        }
        return sInstance;
    }

    public void visitorLogin(VisitorLoginListener listener) {
        listener.handler(null);
    }
}
