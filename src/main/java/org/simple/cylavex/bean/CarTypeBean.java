package org.simple.cylavex.bean;

/**
 * One car type of the dictionary.type list. The field name is the server's JSON key.
 */
public class CarTypeBean {
    private String carType;

    public String getCarType() {
        return carType;
    }
}
