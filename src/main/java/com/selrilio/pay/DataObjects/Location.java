/*
 * Holds one area of a pin code, with every field kept as a string, for the store step's area
 * spinner.
 */
package com.selrilio.pay.DataObjects;

/** An area of a pin code, as the location service answers it: the store step offers these in its area spinner. */
public class Location {

    private String area;
    private String city;
    private String lat;
    private String lng;
    /**
     * Fullname and pincode can only be written; this class has no getters for them.
     */
    private String fullname;
    private String pincode;
    private String state;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Latitude and longitude are text and are not checked or parsed here.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
