/*
 * Callback with one overload for a WebResponse and one for a WebError.
 */
package com.selrilio.pay.webaccess;

public interface HttpListener {
    public void onResponseReceived(WebResponse result);
    public void onResponseReceived(WebError result);
}
