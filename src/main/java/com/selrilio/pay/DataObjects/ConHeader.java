/*
 * Pairs a header name with its value; the constructor's key argument becomes name.
 */
package com.selrilio.pay.DataObjects;

public class ConHeader {
    public String name;
    public String value;

    public ConHeader(String key, String value) {
        this.name = key;
        this.value = value;
    }
}
