// Stand-in for Azure Notification Hubs' NotificationHub: registrations (pns handle -> tags) are
// kept in this device's preferences instead of the hub service.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public class NotificationHub {
    private final SharedPreferences prefs;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hub_standin_" + notificationHubPath, Context.MODE_PRIVATE);
    }

    /**
     * Returns the registration id.
     */
    public String register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.trim().isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        prefs.edit().putString("handle", pnsHandle).putString("tags", Arrays.toString(tags)).commit();
        return "reg-" + pnsHandle;
    }

    public void unregister() throws Exception {
        prefs.edit().remove("tags").commit();
    }

    public void unregisterAll(String pnsHandle) throws Exception {
        if (pnsHandle == null || pnsHandle.trim().isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        prefs.edit().clear().commit();
    }
}
