package com.prirerio.android.sdk.payment.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.prirerio.android.sdk.R;

/**
 * Location source of the payment handler, on the platform LocationManager (GPS, network and
 * passive providers). A fix already known to the device is delivered as soon as updates start.
 */
public class LocationUpdater implements LocationListener {
    private static final long MIN_TIME_MS = 5000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private final LocationManager locationManager;
    private final IOnLocationUpdater listener;

    public LocationUpdater(Context context, IOnLocationUpdater listener, Bundle savedInstanceState) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    public boolean isGPSEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Kept for the handler's call order; delivers the device's newest last known fix, if any. */
    public void connectGoogleClient() {
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                Location l = locationManager.getAllProviders().contains(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (SecurityException e) {
            // no permission yet: startLocationUpdates reports it
        }
        if (last != null) onLocationChanged(last);
    }

    /** Idempotent: listening again on the same providers replaces the earlier registration. */
    public void startLocationUpdates() {
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            listener.onGooglePlayServiceNotAvailable(context.getString(R.string.location_permission_needed));
            return;
        }
        connectGoogleClient();
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationUpdate(new LocationModel(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
