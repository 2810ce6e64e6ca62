/*
 * Callback interface with a single method that receives a URL string.
 */
package com.selrilio.lib.network.legacy;

public interface CRMListener {
    void getCAllback(String url);
}
