/*
 * Holds one customer with string fields and orders customers by transaction sum, largest first.
 */
package com.selrilio.pay.DataObjects;

import java.math.BigDecimal;

/** One of the merchant's customers: who, and the count and sum of his transactions; the biggest spenders sort first. */
public class CustomersModel implements Comparable<CustomersModel> {

    private String userName;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Both count and sum are kept as strings. Sum must be a decimal number for compareTo to work.
     */
    private String count;
    private String sum;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * Compares other against this instead of the usual order, which reverses it. With this.sum
     * "120" and other.sum "500", 500 compared to 120 is positive, so this sorts after other. A
     * null sum throws NullPointerException, and a non-numeric sum throws NumberFormatException.
     */
    @Override
    public int compareTo(CustomersModel other) {
        return new BigDecimal(other.sum).compareTo(new BigDecimal(sum));
    }
}
