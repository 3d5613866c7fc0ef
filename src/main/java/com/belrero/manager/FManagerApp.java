/*
 * Application object that sets up app-wide services at startup and holds the state activities
 * reach through it. onCreate sets up crash reporting, the image picker, the default font, a forced
 * English locale, notification handling, the messaging client and hub, and the database session,
 * in that order. Login calls registerWithNotificationHubs after saving the access token.
 * logoutAccount runs unregisterNotificationHub and, only when that reports success, clears the
 * saved session and order history and returns to the login screen. The two attempt counters are
 * instance fields that every task of their kind reads and resets.
 */
package com.belrero.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.prirerio.android.sdk.printing.ICLPrintingHandler;
import com.crashlytics.android.Crashlytics;
import com.belrero.manager.dao.DaoMaster;
import com.belrero.manager.dao.DaoSession;
import com.belrero.manager.listener.SimpleListener;
import com.belrero.manager.receiver.BelreroNotificationHandler;
import com.belrero.manager.utils.NetworkUtil;
import com.belrero.manager.utils.PrefUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.miguelbcr.ui.rx_paparazzo.RxPaparazzo;

import io.fabric.sdk.android.Fabric;

import java.net.UnknownHostException;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FManagerApp extends MultiDexApplication {

    private static final String TAG = FManagerApp.class.getSimpleName();
    /**
     * Created once in onCreate and handed out by getDaoSession; it is null until onCreate has run.
     */
    private DaoSession mDaoSession;

    /**
     * Static copy of the application context, set in onCreate so code without a Context can reach
     * it through getAppContext; it is null before onCreate.
     */
    private static Context context;

    private GoogleCloudMessaging gcm;
    private NotificationHub hub;

    /**
     * Kept here so the printer handler outlives any one activity; it is null until
     * setPrinterHandler is called.
     */
    private ICLPrintingHandler printerHandler;

    private static final int HUB_ATTEMPTS = 3;
    /**
     * Each counter counts failed tries of one operation; with HUB_ATTEMPTS at 3, the first and
     * second failures start a retry and the third resets the count to 0 and stops.
     */
    private int registerAttempts;
    private int unregisterAttempts;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        RxPaparazzo.register(this);

        // CONTEXT
        FManagerApp.context = getApplicationContext();

        // CALLIGRAPHY
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/S_Core_CoreSansR35Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Runs before any screen loads resources, so every later lookup resolves against the
        // English configuration.
        initLanguage();

        NotificationsManager.handleNotifications(this, "YOUR_GCM_SENDER_ID", BelreroNotificationHandler.class);

        // Both clients are kept in fields because the register and unregister tasks use them later
        // from background threads.
        gcm = GoogleCloudMessaging.getInstance(this);
        hub = new NotificationHub("YOUR_HUB_NAME",
                "Endpoint=sb://notify-ns.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY",
                this);

        // Opens or creates the "belrero-db" database on the main thread during startup, so the
        // session exists before any activity asks for it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "belrero-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Registers with GCM, then with the hub under the logged-in username. It needs an access token
     * already saved in PrefUtil. On any exception it starts a new registration task, up to
     * HUB_ATTEMPTS attempts in all.
     */
    public void registerWithNotificationHubs() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String regid = gcm.register("YOUR_GCM_SENDER_ID");
                    // The username comes from the saved access token, so this must run after login
                    // has stored it; with no saved token the call chain throws and goes to the
                    // retry path.
                    String username = PrefUtil.getAccessToken(getApplicationContext()).getBody().getUsername();
                    hub.register(regid, username);

                    // The registration id is saved so unregisterNotificationHub can later pass it
                    // to unregisterAll.
                    PrefUtil.saveString(getApplicationContext(), "GCM_REGID", regid);
                    Log.i(TAG, "Register with TAG " + username);
                    // A success resets the counter so a later registration gets its full three
                    // attempts.
                    registerAttempts = 0;

                } catch (Exception e) {
                    Log.e(TAG, "GCM Ex: " + e.getMessage());
                    Log.i(TAG, "GCM retry register");
                    // The pre-increment counts this failure: registerAttempts goes 0 to 1 and 1 to
                    // 2 with a retry each time, then 2 to 3 fails the test, so three attempts run
                    // in all.
                    if (++registerAttempts < HUB_ATTEMPTS) {
                        registerWithNotificationHubs();
                    } else {
                        registerAttempts = 0;
                    }
                }
                return null;
            }
        }.execute(null, null, null);
    }

    public void setPrinterHandler(ICLPrintingHandler handler) {
        printerHandler = handler;
    }

    public ICLPrintingHandler getPrinterHandler() {
        return printerHandler;
    }

    /**
     * The listener is called from the background thread, not the UI thread. An
     * IllegalArgumentException counts as success. An unknown host, or being offline, reports
     * failure. Other errors start a new attempt while online, up to HUB_ATTEMPTS attempts in all,
     * and then report failure.
     */
    public void unregisterNotificationHub(final SimpleListener listener) {


        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Removes this device's registration first, then every registration tied to
                    // the saved id; the saved id is cleared only after both calls succeed.
                    hub.unregister();
                    Log.d(TAG, "Unregistering");
                    hub.unregisterAll(PrefUtil.getString(getApplicationContext(), "GCM_REGID"));
                    Log.d(TAG, "Unregister success");
                    PrefUtil.saveString(getApplicationContext(), "GCM_REGID", null);
                    unregisterAttempts = 0;
                    listener.onSuccess();
                } catch (Exception e) {
                    Log.d(TAG, "Unregister failed");
                    Log.i(TAG, "GCM retry unregister");
                    if (e instanceof IllegalArgumentException) {
                        Log.d(TAG, "No need to unregister");
                        unregisterAttempts = 0;
                        listener.onSuccess();
                    } else if (e instanceof UnknownHostException) {
                        unregisterAttempts = 0;
                        listener.onFailed();
                        Log.e(TAG, "No Internet Connection, Stop unregister");
                    } else if (NetworkUtil.isOnline(getApplicationContext()) && ++unregisterAttempts < HUB_ATTEMPTS) {
                        unregisterNotificationHub(listener);
                    } else {
                        unregisterAttempts = 0;
                        listener.onFailed();
                        Log.e(TAG, "No Internet Connection, Stop unregister");
                    }
                    // Reached on every failure, including the ones already reported to the
                    // listener.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(null, null, null);
    }

    public void initLanguage() {

        // Sets English on the app's base resources, on the system resources and as the JVM
        // default, so string lookups and locale-dependent formatting use English whatever the
        // device language.
        Locale locale = new Locale("en");
        Configuration conf = getBaseContext().getResources().getConfiguration();
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        Configuration systemConf = Resources.getSystem().getConfiguration();
        systemConf.locale = locale;
        Resources.getSystem().updateConfiguration(systemConf, Resources.getSystem().getDisplayMetrics());

        Locale.setDefault(locale);
    }

    /**
     * Local logout happens only after hub unregistration reports success; on failure nothing local
     * is cleared and the caller is only told. Both callbacks run on the unregister task's worker
     * thread.
     */
    public void logoutAccount(final SimpleListener logoutListener) {
        unregisterNotificationHub(new SimpleListener() {
            @Override
            public void onSuccess() {
                // The caller is notified before the saved login and the order history are cleared
                // and before the login screen starts.
                logoutListener.onSuccess();
                PrefUtil.logout(getApplicationContext());
                mDaoSession.getOrderHistoryDao().deleteAll();

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK is needed to start an activity from the application context, and
                // CLEAR_TASK drops every screen of the old session so back cannot return to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailed() {
                logoutListener.onFailed();
            }
        });
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static Context getAppContext() {
        return FManagerApp.context;
    }
}
