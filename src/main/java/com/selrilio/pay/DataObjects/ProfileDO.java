/*
 * User profile fields, all strings that start empty; because the class is Serializable, an
 * instance can be put into an intent extra or a Bundle.
 */
package com.selrilio.pay.DataObjects;

import java.io.Serializable;

public class ProfileDO implements Serializable
{
    public String UserName = "";
    public String FirstName = "";
    public String LastName = "";
    public String Email = "";
    public String Address = "";
    public String City = "";
    public String State = "";
    public String PinCode = "";
    public String urlReferral = "";

}
