/*
 * Reads a JSON response into an app_initDo with Jackson and serves it through the BaseParser
 * contract. Call Parse first, then read getExecutionStatus and getData; Parse itself returns null
 * on every path.
 */
package com.selrilio.pay.Parser;

import com.selrilio.pay.DataObjects.app_initDo;
import com.fasterxml.jackson.databind.ObjectMapper;

public class APP_INIT_Parser extends BaseParser {


    String TimeStamp = "";
    private boolean executionStatus;

    private StringBuffer sBuffer;
    private final boolean currentElement;

    app_initDo app_initDo;


    public APP_INIT_Parser() {

        currentElement = false;
    }

    @Override
    public Object Parse(String jsonString) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            app_initDo = mapper.readValue(jsonString, app_initDo.class);
            // Set only when readValue succeeds. On any exception the flag keeps its earlier value
            // (false on a fresh instance), and getData returns the earlier object, which is null
            // on a fresh instance.
            executionStatus = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object getData() {
        return app_initDo;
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
