/*
 * Holds an error message together with the call that failed.
 */
package com.selrilio.pay.webaccess;

public class WebError {
    public String error;
    public WSMethods method;

    public WebError(String error, WSMethods method) {
        this.error = error;
        this.method = method;
    }
}
