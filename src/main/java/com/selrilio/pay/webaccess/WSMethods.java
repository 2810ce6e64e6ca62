package com.selrilio.pay.webaccess;

/** The calls of the legacy web-access stack, each with its path on the app's server. */
public enum WSMethods {
    WS_APP_INIT("app/init"),
    WS_USER_SIGNUP("user/signup"),
    WS_USER_LOGIN("user/login");

    public final String path;

    WSMethods(String path) {
        this.path = path;
    }
}
