/*
 * Gson model of a delivery record: status and identifier values, driver contact, drop-off address
 * and coordinates, an amount, a note and a nested Others block with tracking details. Every field
 * has a plain getter and setter and nothing is computed, so callers read the parsed values as they
 * are. Fields typed Object take whatever JSON type arrives, while the String, Double and Integer
 * fields need matching JSON values or null.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverData {
    /**
     * Object fields get Gson's generic mapping: a JSON number becomes a Double, a string a String,
     * an object a map and an array a list. A code of 7 therefore reads back as 7.0, so callers
     * must check the type before casting.
     */
    @SerializedName("code")
    @Expose
    private Object code;
    @SerializedName("state")
    @Expose
    private Object state;
    @SerializedName("refId")
    @Expose
    private Object refId;
    @SerializedName("acceptedTime")
    @Expose
    private Object acceptedTime;
    @SerializedName("vendorState")
    @Expose
    private Object vendorState;
    /**
     * A JSON number here is read as its text, so 3.5 arrives as "3.5" and must be parsed before
     * any arithmetic.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("driverPhone")
    @Expose
    private Object driverPhone;
    @SerializedName("driverName")
    @Expose
    private Object driverName;
    @SerializedName("vendor")
    @Expose
    private String vendor;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * These boxed coordinates stay null when their keys are absent, so unboxing them without a
     * check throws NullPointerException.
     */
    @SerializedName("dropOffLng")
    @Expose
    private Double dropOffLng;
    @SerializedName("dropOffLat")
    @Expose
    private Double dropOffLat;
    /**
     * An Integer field rejects a fractional JSON value such as 12.5, which makes the whole parse
     * throw; it stays null when the key is missing.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("others")
    @Expose
    private Others others;
    @SerializedName("note")
    @Expose
    private String note;

    public Others getOthers() {
        return others;
    }

    public void setOthers(Others others) {
        this.others = others;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Object getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(Object driverPhone) {
        this.driverPhone = driverPhone;
    }

    public Object getDriverName() {
        return driverName;
    }

    public void setDriverName(Object driverName) {
        this.driverName = driverName;
    }

    public Object getVendorState() {
        return vendorState;
    }

    public void setVendorState(Object vendorState) {
        this.vendorState = vendorState;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getDropOffLng() {
        return dropOffLng;
    }

    public void setDropOffLng(Double dropOffLng) {
        this.dropOffLng = dropOffLng;
    }

    public Double getDropOffLat() {
        return dropOffLat;
    }

    public void setDropOffLat(Double dropOffLat) {
        this.dropOffLat = dropOffLat;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public Object getAcceptedTime() {
        return acceptedTime;
    }

    public void setAcceptedTime(Object acceptedTime) {
        this.acceptedTime = acceptedTime;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getRefId() {
        return refId;
    }

    public void setRefId(Object refId) {
        this.refId = refId;
    }

}
