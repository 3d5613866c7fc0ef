package com.prirerio.android.sdk.payment.location;

import android.location.Location;

/**
 * The latest location fix; getLocation() is null until one arrives.
 */
public class LocationModel {
    private Location location;

    public LocationModel() {
    }

    public LocationModel(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
