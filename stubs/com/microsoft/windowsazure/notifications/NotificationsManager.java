// Stand-in for Azure's NotificationsManager: remembers which handler class receives pushes.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {
    private static Class<? extends NotificationsHandler> handlerClass;

    public static void handleNotifications(Context context, String gcmAppId, Class<? extends NotificationsHandler> notificationsHandlerClass) {
        handlerClass = notificationsHandlerClass;
    }
}
