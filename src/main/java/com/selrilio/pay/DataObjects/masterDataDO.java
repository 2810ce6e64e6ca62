/*
 * Maps one master-data JSON record with Jackson: four string fields are bound by name, and a map
 * keeps every other property. On reading, known keys go through the annotated setters and unknown
 * keys go through setAdditionalProperty. On writing, the getters and getAdditionalProperties
 * rebuild the object, so unknown fields survive a read and write round trip.
 */
package com.selrilio.pay.DataObjects;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves unset fields out of written JSON, and the property order fixes the sequence in
 * which the four known fields are written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ValueTypeId",
        "ValueName",
        "ValueTypeGroupId",
        "GroupName"
})
public class masterDataDO {

    @JsonProperty("ValueTypeId")
    private String ValueTypeId;
    @JsonProperty("ValueName")
    private String ValueName;
    @JsonProperty("ValueTypeGroupId")
    private String ValueTypeGroupId;
    @JsonProperty("GroupName")
    private String GroupName;
    // Final and never reassigned; each unknown incoming key is put here, so a key that repeats
    // keeps only its last value.
    @JsonIgnore
    private final Map<java.lang.String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The ValueTypeId
     */
    @JsonProperty("ValueTypeId")
    public String getValueTypeId() {
        return ValueTypeId;
    }

    /**
     * @param ValueTypeId The ValueTypeId
     */
    @JsonProperty("ValueTypeId")
    public void setValueTypeId(String ValueTypeId) {
        this.ValueTypeId = ValueTypeId;
    }

    /**
     * @return The ValueName
     */
    @JsonProperty("ValueName")
    public String getValueName() {
        return ValueName;
    }

    /**
     * @param ValueName The ValueName
     */
    @JsonProperty("ValueName")
    public void setValueName(String ValueName) {
        this.ValueName = ValueName;
    }

    /**
     * @return The ValueTypeGroupId
     */
    @JsonProperty("ValueTypeGroupId")
    public String getValueTypeGroupId() {
        return ValueTypeGroupId;
    }

    /**
     * @param ValueTypeGroupId The ValueTypeGroupId
     */
    @JsonProperty("ValueTypeGroupId")
    public void setValueTypeGroupId(String ValueTypeGroupId) {
        this.ValueTypeGroupId = ValueTypeGroupId;
    }

    /**
     * @return The GroupName
     */
    @JsonProperty("GroupName")
    public String getGroupName() {
        return GroupName;
    }

    /**
     * @param GroupName The GroupName
     */
    @JsonProperty("GroupName")
    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    // Returns the live map rather than a copy, so changes made by a caller show up in later
    // serialisation.
    @JsonAnyGetter
    public Map<java.lang.String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON property that has no matching @JsonProperty.
    @JsonAnySetter
    public void setAdditionalProperty(java.lang.String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
