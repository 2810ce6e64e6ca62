/*
 * Models a merchant reply three levels deep: merchant name and mid, its Store, and that Store's
 * Agent. Jackson fills each level from the matching nested JSON object and ignores extra keys. All
 * three classes are Serializable, and the whole tree must stay Serializable for Java serialization
 * of the root to succeed.
 */
package com.selrilio.lib.network.model.detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDetailsPayload implements Serializable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("mid")
    private String mid;
    /**
     * Null when the JSON has no store object, so callers must check it before reading storeId or
     * agent.
     */
    @JsonProperty("store")
    private Store store;

    public String getName() {
        return name;
    }

    public String getMid() {
        return mid;
    }

    public Store getStore() {
        return store;
    }

    /**
     * Static nested, so Jackson can build it without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Store implements Serializable {
        /**
         * Long rather than long, so an absent id is null instead of 0.
         */
        @JsonProperty("storeId")
        private Long storeId;
        @JsonProperty("agent")
        private Agent agent;

        public Long getStoreId() {
            return storeId;
        }

        public Agent getAgent() {
            return agent;
        }
    }

    /**
     * Static nested for the same reason as Store; a missing agent object leaves Store's agent
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Agent implements Serializable {
        @JsonProperty("agentId")
        private Long agentId;

        public Long getAgentId() {
            return agentId;
        }
    }
}
