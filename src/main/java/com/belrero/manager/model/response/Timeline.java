/*
 * Holds six per-stage values of a delivery (create, allocate, pickup, dropoff, cancel and return).
 * Each is an untyped Object that Gson fills with whatever JSON the key carries, such as a string,
 * a Double or a map.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timeline {

    @SerializedName("return")
    @Expose
    private Object _return;
    @SerializedName("cancel")
    @Expose
    private Object cancel;
    @SerializedName("dropoff")
    @Expose
    private Object dropoff;
    @SerializedName("pickup")
    @Expose
    private Object pickup;
    @SerializedName("allocate")
    @Expose
    private Object allocate;
    @SerializedName("create")
    @Expose
    private Object create;

    public Object getReturn() {
        return _return;
    }

    public void setReturn(Object _return) {
        this._return = _return;
    }

    public Object getCancel() {
        return cancel;
    }

    public void setCancel(Object cancel) {
        this.cancel = cancel;
    }

    public Object getDropoff() {
        return dropoff;
    }

    public void setDropoff(Object dropoff) {
        this.dropoff = dropoff;
    }

    public Object getPickup() {
        return pickup;
    }

    public void setPickup(Object pickup) {
        this.pickup = pickup;
    }

    public Object getAllocate() {
        return allocate;
    }

    public void setAllocate(Object allocate) {
        this.allocate = allocate;
    }

    public Object getCreate() {
        return create;
    }

    public void setCreate(Object create) {
        this.create = create;
    }

}
