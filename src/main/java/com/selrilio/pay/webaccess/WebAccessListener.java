/*
 * A callback pair: one method receives a response, the other an error.
 */
package com.selrilio.pay.webaccess;

public interface WebAccessListener {
    void dataDownloaded(WebResponse data);

    void dataDownloadFailed(WebError error);
}
