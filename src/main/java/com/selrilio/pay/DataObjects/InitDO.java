/*
 * Public string fields describing the device, network and app, each starting as an empty string.
 */
package com.selrilio.pay.DataObjects;

public class InitDO {

    public String OS = "";
    public String OS_VERSION = "";
    public String DEVICE = "";
    public String NETWORK = "";
    public String APP_VERSION = "";
    public String IMEI = "";

}
