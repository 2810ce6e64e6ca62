/*
 * Holds what Jackson reads from a push's data object, and the getters only hand those values back;
 * keys not listed here are skipped instead of failing the read.
 */
package com.selrilio.pay.notification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The push's "data": a transactional push has pushType 1 and an event, a general one no pushType. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationData {

    /**
     * An Integer, not an int, so a push that sends no pushType leaves it null.
     */
    private Integer pushType;
    private String event;
    private String sendText;
    private String txnId;
    private String pushId;
    private String header;
    private String targetUrl;
    private String screenTitle;
    /**
     * The push sends this key as imageUrl, which differs in case from the field name, so the
     * annotation ties the two together.
     */
    @JsonProperty("imageUrl")
    private String imageURL;

    public Integer getPushType() {
        return pushType;
    }

    public String getEvent() {
        return event;
    }

    public String getSendText() {
        return sendText;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getHeader() {
        return header;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getImageURL() {
        return imageURL;
    }
}
