package com.prirerio.android.sdk.payment.location;

/**
 * Receives location fixes from LocationUpdater.
 */
public interface IOnLocationUpdater {
    void onLocationUpdate(LocationModel locationModel);

    /** The location provider cannot be used; message says why. */
    void onGooglePlayServiceNotAvailable(String message);
}
