/*
 * Gson maps a fleet hub reply onto a driver with a first name, last name and thumbnail; only these
 * keys are read.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Fleet hub reply for a delivery order; driver is null until one is assigned.
 */
public class OrderFleet {
    @SerializedName("driver")
    private Driver driver;

    public Driver getDriver() {
        return driver;
    }

    public static class Driver {
        @SerializedName("firstname")
        private String firstname;
        @SerializedName("lastname")
        private String lastname;
        /**
         * Declared as Object, so Gson keeps whatever JSON type arrives: a string, number, map or
         * list.
         */
        @SerializedName("thumbnail")
        private Object thumbnail;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public Object getThumbnail() {
            return thumbnail;
        }
    }
}
