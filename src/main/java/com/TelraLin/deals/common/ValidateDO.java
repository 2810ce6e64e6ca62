package com.TelraLin.deals.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The recharge validate answer: errorcode "TXN" when the recharge may go ahead, else errordesc says why. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateDO {

    @JsonProperty("errorcode")
    private String errorCode;

    @JsonProperty("errordesc")
    private String errorDesc;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
