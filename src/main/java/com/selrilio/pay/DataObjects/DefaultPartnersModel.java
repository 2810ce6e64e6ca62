package com.selrilio.pay.DataObjects;

import java.io.Serializable;

/** A place the location service finds near a point: its name, distance, city and pincode. */
public class DefaultPartnersModel implements Serializable {

    private String name, city, pincode;
    private Double distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
