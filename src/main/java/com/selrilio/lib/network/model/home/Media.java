/*
 * Carries one image URL from an Item's media list; Jackson fills it by the key imageUrl, and being
 * Serializable lets Item parcel a list of these.
 */
package com.selrilio.lib.network.model.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Media implements Serializable {

    @JsonProperty("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
