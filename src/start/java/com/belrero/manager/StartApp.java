/*
 * Runs the app for inspection rather than checking anything: it starts three local HTTP servers on
 * free ports, points the app at them through system properties, and boots the manifest's launcher
 * activity under Robolectric. An optional start.login property submits the login form and follows
 * to the next activity. The run then walks the view tree, printing visible texts and hints, and
 * renders the decor view to a PNG. idle drives the main looper so asynchronous replies are handled
 * before each inspection.
 */
package com.belrero.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.belrero.BelreroApiServer;
import server.gateway.GatewayServer;
import server.s3.S3Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B -Pstart test), not a test: starts the stand-in servers on 127.0.0.1,
 * launches the manifest's launcher activity under Robolectric, prints the texts on screen and
 * writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets each server pick a free port; the URLs are set as properties before the
        // activity is built, so they are in place before any app code runs.
        BelreroApiServer belrero = BelreroApiServer.start(0);
        GatewayServer gateway = GatewayServer.start(0);
        S3Server s3 = S3Server.start(0);
        System.setProperty("belrero.api.url", belrero.url());
        System.setProperty("prirerio.gateway.url", gateway.url());
        System.setProperty("prirerio.s3.endpoint", s3.url());
        System.out.println("Belrero API stand-in: " + belrero.url());
        System.out.println("Prirerio gateway stand-in: " + gateway.url());
        System.out.println("S3 stand-in: " + s3.url());

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class comes from the package's launch intent, so the command follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        // -Dstart.login=user:password types them into the login form, taps Login and shows the
        // screen that opens.
        String login = System.getProperty("start.login", "");
        // Without a colon the form is left alone; the password is everything after the first
        // colon, so it may itself contain colons.
        if (login.contains(":")) {
            ((EditText) activity.findViewById(R.id.inpUsername)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) activity.findViewById(R.id.inpPassword)).setText(login.substring(login.indexOf(':') + 1));
            activity.findViewById(R.id.btnLogin).performClick();
            idle();
            // Robolectric records started activities instead of launching them, so the next one is
            // built by hand; if login opened nothing, the current screen is shown.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Updated so that the printout names the screen actually shown.
                launcher = activity.getClass();
                idle();
            }
        }
        System.out.println("Showing " + launcher.getName() + "; texts on screen:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // Sized to the laid-out decor view; at the configured xhdpi qualifier each dp is two
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        // Creates the parent directory of the chosen path first, whether that is target or another
        // folder given through start.png.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());

        belrero.stop();
        gateway.stop();
        s3.stop();
    }

    private static void idle() throws InterruptedException {
        // 100 rounds of idle with 20 ms sleeps, about two seconds, give background network threads
        // time to post their results to the main looper, which idle then runs.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextInputLayout is printed with its hint, taken from the layout itself, in
        // brackets.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText().length() == 0) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Text wins over hint; hints are bracketed to tell them apart, and views with neither
            // print nothing.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        // Children are visited even after their parent is printed, so nested fields are reached;
        // invisible or gone subtrees are skipped as a whole.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
