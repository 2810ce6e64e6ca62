/*
 * Public profile fields, each starting as an empty string rather than null.
 */
package com.selrilio.lib.network.legacy;

public class ProfileDoNew {
	public String UserName="",FirstName="",LastName="",Email="",Address="",City="",State="",PinCode="",urlReferral="";
}
