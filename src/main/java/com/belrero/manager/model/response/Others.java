/*
 * Nested tracking block of a delivery record: a Timeline plus a picture URL, a tracking URL and a
 * pickup PIN, the last three kept as untyped Objects.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Others {
    @SerializedName("timeline")
    @Expose
    private Timeline timeline;
    /**
     * Declared as Object, so a URL string comes back as a String but a JSON object would come back
     * as a map; cast only after an instanceof check.
     */
    @SerializedName("pictureUrl")
    @Expose
    private Object pictureUrl;
    @SerializedName("trackingURL")
    @Expose
    private Object trackingURL;
    @SerializedName("pickupPin")
    @Expose
    private Object pickupPin;

    public Timeline getTimeline() {
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public Object getPickupPin() {
        return pickupPin;
    }

    public void setPickupPin(Object pickupPin) {
        this.pickupPin = pickupPin;
    }

    public Object getTrackingURL() {
        return trackingURL;
    }

    public void setTrackingURL(Object trackingURL) {
        this.trackingURL = trackingURL;
    }

    public Object getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(Object pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

}
