/*
 * Holds one banner's image URL, target URL and id for the carousel.
 */
package com.selrilio.lib.payhome.templatemanagers.banner;

public class AdsData {
    public String bannerUrl;
    public String embedUrl;
    public String id;

}
