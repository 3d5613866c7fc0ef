/*
 * Robolectric tests of the manager login screen against a local API server started once per class,
 * whose URL reaches the app through the belrero.api.url property. Each test starts logged out and
 * fills the form through submit. Tests then check field errors, the stored access token and the
 * MainActivity hand-off, or the text of the alert shown on failure as read by alertAfter. pump,
 * shared with the payment tests, is given conditions that become true only once the network reply
 * has been handled.
 */
package com.belrero.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.utils.PrefUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import server.belrero.BelreroApiServer;

import static com.prirerio.android.sdk.CardPaymentTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Manager login through LoginActivity against the Belrero stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared by all tests; the last test points the property elsewhere and then restores it to
     * this server.
     */
    private static BelreroApiServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick a free port, and its URL is published before any activity is
        // built.
        server = BelreroApiServer.start(0);
        System.setProperty("belrero.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedOut() {
        // Clears the stored login so LoginActivity shows its form instead of jumping to
        // MainActivity, which it does when a token is stored.
        PrefUtil.logout(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity submit(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.inpUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.inpPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // Runs only pending main-thread work, such as validation; network replies need pump.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String alertAfter(LoginActivity activity) throws InterruptedException {
        // Waits for a MaterialDialog that is showing and has no progress bar, so a progress dialog
        // still on screen does not count as the alert.
        pump(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getProgressBar() == null;
        });
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void managerLogsInAndReachesMain() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Empty fields fail validation locally, and no activity is started by either attempt.
        submit(activity, "", "manager123");
        assertEquals("Username is required", ((EditText) activity.findViewById(R.id.inpUsername)).getError().toString());
        submit(activity, "manager", "");
        assertEquals("Password is required", ((EditText) activity.findViewById(R.id.inpPassword)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        submit(activity, "manager", "manager123");
        // Finishing marks that the reply was handled and the next activity was started.
        pump(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token's body carries the resto value r1 that the server returned for this
        // account.
        assertEquals("r1", PrefUtil.getAccessToken(activity).getBody().getResto());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Order", ((TextView) main.findViewById(R.id.text_order)).getText().toString());
        assertEquals("History", ((TextView) main.findViewById(R.id.text_history)).getText().toString());
        assertEquals("Settings", ((TextView) main.findViewById(R.id.text_setting)).getText().toString());

        // With the token stored, the next start goes straight to MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        LoginActivity activity = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), "manager", "nope");
        // The alert shows the server's own message text, and no token is stored.
        assertEquals("Invalid username or password", alertAfter(activity));
        assertNull(PrefUtil.getAccessToken(activity));
    }

    @Test
    public void nonManagerIsRefused() throws Exception {
        // This account authenticates but is refused for its role, so nothing is stored and the
        // form stays on screen.
        LoginActivity activity = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), "waiter", "waiter123");
        assertEquals(activity.getString(R.string.message_invalid_role), alertAfter(activity));
        assertNull(PrefUtil.getAccessToken(activity));
        assertNotNull(activity.findViewById(R.id.btnLogin));
    }

    @Test
    public void errorPageInsteadOfJsonShowsGenericError() throws Exception {
        // A throwaway server answers every path with a 502 HTML page, imitating a proxy error
        // page.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        System.setProperty("belrero.api.url", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        try {
            LoginActivity activity = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), "manager", "manager123");
            // A non-JSON body yields the generic unknown-error text rather than the raw page.
            assertEquals(activity.getString(R.string.err_unknown), alertAfter(activity));
        } finally {
            // Restored in finally so later tests reach the class's server even when the assertion
            // fails.
            System.setProperty("belrero.api.url", server.url());
            proxy.stop(0);
        }
    }
}
