/*
 * Reads a JSON response into a ResponseDO with Jackson and reports success only when its response
 * code is "200", ignoring case. BaseParser.getHandler returns this parser for both signup and
 * login. Entry to Parse and any failure message are logged under the "JAServiceLog" tag. Call
 * Parse before getExecutionStatus and getData.
 */
package com.selrilio.pay.Parser;

import com.selrilio.pay.DataObjects.ResponseDO;
import com.selrilio.pay.Utills.LogUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CheckResponse_Parser extends BaseParser {


    String TimeStamp = "";
    private boolean executionStatus;

    private StringBuffer sBuffer;
    private final boolean currentElement;
    ResponseDO responseDO;


    public CheckResponse_Parser() {

        currentElement = false;
    }

    @Override
    public Object Parse(String jsonString) {
        LogUtils.errorLog("JAServiceLog","entered the parser");
        try {
            ObjectMapper mapper = new ObjectMapper();
            responseDO = mapper.readValue(jsonString, ResponseDO.class);
            // A null response code throws here and the exception is caught below. In that case the
            // flag keeps its earlier value, while getData still returns the object that was
            // already parsed.
            executionStatus = responseDO.getResponseCode().equalsIgnoreCase("200");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.errorLog("JAServiceLog",e.getMessage());
        }
        return null;
    }

    @Override
    public Object getData() {
        return responseDO;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }


    @Override
    public boolean getExecutionStatus() {
        return executionStatus;
    }

}
