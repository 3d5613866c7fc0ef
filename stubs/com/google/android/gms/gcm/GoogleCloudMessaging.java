// Stand-in for Google Play services' GoogleCloudMessaging: register returns a registration id
// generated on this device (kept in preferences), without any network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gcm_standin", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String id = prefs.getString("regid", null);
        if (id == null) {
            id = "standin-" + UUID.randomUUID();
            prefs.edit().putString("regid", id).commit();
        }
        return id;
    }
}
