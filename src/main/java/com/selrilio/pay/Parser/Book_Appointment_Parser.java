/*
 * Parser that ignores its input: Parse only marks the run as successful and returns null, getData
 * returns an empty string, and getErrorMessage returns null.
 */
package com.selrilio.pay.Parser;

public class Book_Appointment_Parser extends BaseParser {


    String TimeStamp = "";
    private boolean executionStatus;

    private StringBuffer sBuffer;
    private final boolean currentElement;


    public Book_Appointment_Parser() {

        currentElement = false;
    }

    @Override
    public Object Parse(String jsonString) {
        try {
            // The status becomes true after any call, whatever jsonString holds, even null or
            // malformed text.
            executionStatus = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object getData() {

        return "";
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
