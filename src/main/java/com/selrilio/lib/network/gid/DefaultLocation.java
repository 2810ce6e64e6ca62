/*
 * A Jackson model: unknown JSON keys are skipped when reading, and a null gid is left out when
 * writing. gid has only a getter and is filled through its annotated field.
 */
package com.selrilio.lib.network.gid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultLocation implements Serializable {

    @JsonProperty("gid")
    private String gid;

    public String getGid() {
        return gid;
    }
}
