/*
 * Handles incoming push messages. onReceive drops messages from google.com/iid and any push that
 * arrives while no access token is stored, reads the id, title, text and type extras, broadcasts
 * the title and then posts a notification. sendNotification first tries to force the ringer to
 * normal mode and the notification stream to full, unmuted volume. It then builds a notification
 * that opens OrderDetailActivity for the pushed id, choosing its sound and flags by type.
 * onReceive stores the context and large icon in fields that sendNotification reads, so it must
 * run first.
 */
package com.belrero.manager.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belrero.manager.OrderDetailActivity;
import com.belrero.manager.R;
import com.belrero.manager.constant.NotificationCons;
import com.belrero.manager.utils.PrefUtil;
import com.microsoft.windowsazure.notifications.NotificationsHandler;

public class BelreroNotificationHandler extends NotificationsHandler {

    /**
     * Set on each onReceive and read by sendNotification, so the private helpers depend on
     * onReceive having stored it.
     */
    Context mContext;

    /**
     * Every notify call here passes this id, which starts at 0, so a new push replaces the
     * notification still shown rather than adding another.
     */
    public static int NOTIFICATION_ID = 0;
    /**
     * These exact, case-sensitive strings select the sound branch in sendNotification.
     */
    private static String NOTIFICATION_TYPE_PAYMENT = "payment_notification";
    private static String NOTIFICATION_TYPE_CANCEL = "order_canceled";
    private static String NOTIFICATION_TYPE_DELIVERY_CANCEL = "order_delivery_canceled";
    Bitmap icon;

    @Override
    public void onReceive(Context context, Bundle bundle) {
        mContext = context;
        Log.d("Notification","Push Bundle received: "+bundle.toString());
        icon = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.ic_launcher);

        //ignore messages sent from google.com/iid
        String from = bundle.getString("from");
        if("google.com/iid".equals(from))
            return;

        //only notify when an access token is stored
        if (PrefUtil.getAccessToken(context) == null)
            return;

        // Any of these may be null. A push without a type is notified as a new order.
        String id = bundle.getString(NotificationCons.NOTIF_ID);
        String title = bundle.getString(NotificationCons.NOTIF_TITLE);
        String caption = bundle.getString(NotificationCons.NOTIF_TEXT);
        String type = bundle.getString(NotificationCons.NOTIF_TYPE);
        Log.e("Notification", "Push received: " + id + ", " + title + ", " + caption +", "+ type);

        // The broadcast goes out before the notification is built, so a listening screen receives
        // the title (possibly null) first.
        updateMyActivity(mContext, title);
        sendNotification(id, title, caption, type);

    }

    private void sendNotification(String id, String title, String text, String type) {

        AudioManager audioManager = (AudioManager)this.mContext.getSystemService(Context.AUDIO_SERVICE);

        // Android 7+ lets only apps with notification policy access take the device out of
        // silent (Do Not Disturb) mode and throws SecurityException otherwise; the notification
        // is then posted with the sound settings as they are.
        try {
            // Silent falls through into the vibrate case, so both modes are switched to normal
            // ring mode, while normal mode is left as it is.
            switch(audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:

                case AudioManager.RINGER_MODE_VIBRATE:
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }

            // Flag 0 sets the volume without showing the system volume panel or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);

            // Defaults to true because isStreamMute exists only from Android 6; below that,
            // unmuteNotificationSteram ignores the flag anyway.
            boolean savedStreamMuted = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                savedStreamMuted = audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION);
            }

            unmuteNotificationSteram(audioManager, savedStreamMuted);
        } catch (SecurityException e) {
        }

        NotificationManager mNotificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the order screen for the pushed id; the flags clear any
        // existing task and start the screen in a new one.
        Intent i = OrderDetailActivity.getStartIntent(mContext, id);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest id.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // In the vibrate pattern {1000}, the single value is the delay before vibrating, so no
        // pulse follows; the light blinks blue for 3000 ms on and 3000 ms off.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{1000})
                .setLights(Color.BLUE, 3000, 3000);

        // Payment pushes play the payment_received raw sound on the notification stream, and
        // FLAG_INSISTENT repeats that audio until the notification is cancelled or the
        // notification window is opened.
        if(NOTIFICATION_TYPE_PAYMENT.equals(type)){
            int resourceId = R.raw.payment_received;
            mBuilder.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resourceId), AudioManager.STREAM_NOTIFICATION);
            Notification mNotification = mBuilder.build();
            mNotification.flags |= Notification.FLAG_INSISTENT;
            mNotificationManager.notify(NOTIFICATION_ID,mNotification);
        } else if(NOTIFICATION_TYPE_CANCEL.equals(type)||NOTIFICATION_TYPE_DELIVERY_CANCEL.equals(type)){
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(ringtoneUri);
            Notification mNotification = mBuilder.build();
            mNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            mNotificationManager.notify(NOTIFICATION_ID,mNotification);
        } else {
            int resourceId = R.raw.notif;
            mBuilder.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resourceId), AudioManager.STREAM_NOTIFICATION);
            Notification mNotification = mBuilder.build();
            mNotification.flags |= Notification.FLAG_INSISTENT;
            mNotificationManager.notify(NOTIFICATION_ID,mNotification);
        }

    }

    /**
     * From Android 6 the stream is unmuted with ADJUST_UNMUTE only when it was reported muted;
     * older versions call setStreamMute(false) every time.
     */
    private void unmuteNotificationSteram(AudioManager audioManager, boolean savedStreamMuted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (savedStreamMuted) {
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_NOTIFICATION,
                        AudioManager.ADJUST_UNMUTE,
                        0);
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }
    }

    /**
     * From Lollipop the status bar draws small icons as white silhouettes, so a separate
     * notification icon is used there and the launcher icon on older versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_notification_new : R.mipmap.ic_launcher;
    }

    /**
     * Any receiver registered for the unique_name action gets the pushed title in the message
     * extra.
     */
    static void updateMyActivity(Context context, String message) {

        Intent intent = new Intent("unique_name");
        intent.putExtra("message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //send broadcast
        context.sendBroadcast(intent);
    }


}
