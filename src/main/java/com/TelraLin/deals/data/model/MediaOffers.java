/*
 * Holds only the picture's address, read and set through one accessor pair.
 */
package com.TelraLin.deals.data.model;

/** A deal's picture. */
public class MediaOffers {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
