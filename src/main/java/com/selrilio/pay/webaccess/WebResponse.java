/*
 * Holds a call's result data, untyped, together with the call that produced it.
 */
package com.selrilio.pay.webaccess;

public class WebResponse {
    public Object data;
    public WSMethods method;

    public WebResponse(Object data, WSMethods method) {
        this.data = data;
        this.method = method;
    }
}
