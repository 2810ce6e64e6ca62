/*
 * Builds the body of a fetch-detail call from a type, a subscriber id and a product id. Jackson
 * serializes these under the keys type, subscriberId and productId.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FetchDetailRequest {

    @JsonProperty("type")
    private String type;

    @JsonProperty("subscriberId")
    private String subscriberId;

    @JsonProperty("productId")
    private Integer productId;

    public FetchDetailRequest(String type, String subscriberId, Integer productId) {
        this.type = type;
        this.subscriberId = subscriberId;
        this.productId = productId;
    }
}
