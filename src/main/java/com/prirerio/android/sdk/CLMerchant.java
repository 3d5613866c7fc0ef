/*
 * Plain holder for the merchant's name and address. Gson fills it by field name from the login
 * reply, and callers read it through its getters.
 */
package com.prirerio.android.sdk;

/**
 * The logged-in user's merchant, as sent by QUERY_LOGIN_PARAM ("merchant") and printed on receipts.
 */
public class CLMerchant {
    private String name;
    /**
     * addressFirst and addressSecond are two separate address lines; either is null when the reply
     * leaves it out.
     */
    private String addressFirst;
    private String addressSecond;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressFirst() {
        return addressFirst;
    }

    public void setAddressFirst(String addressFirst) {
        this.addressFirst = addressFirst;
    }

    public String getAddressSecond() {
        return addressSecond;
    }

    public void setAddressSecond(String addressSecond) {
        this.addressSecond = addressSecond;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
