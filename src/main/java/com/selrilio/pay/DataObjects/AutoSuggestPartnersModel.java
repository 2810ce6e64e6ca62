/*
 * Holds one place suggestion as plain strings, with the coordinates kept as text.
 */
package com.selrilio.pay.DataObjects;

/** A place suggested for the typed city: area, city, state and its centre. */
public class AutoSuggestPartnersModel {

    /**
     * The coordinates stay as strings and are never parsed here. State can be set but has no
     * getter in this class.
     */
    private String area, city, state, lat, lng;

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

    public void setState(String state) {
        this.state = state;
    }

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
}
