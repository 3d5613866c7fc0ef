/*
 * Tests the payment photo from the app's PaymentActivity. The test taps the pick button, chooses
 * the first entry in the chooser dialog and feeds a file Uri back as the gallery result. The
 * activity then uploads the file and shows it in the preview. The stored S3 key is read from the
 * activity's private "filename" field; it is checked against the S3 object and against the extra
 * passed on when paying. One CLUploadHandler is also used for two uploads in a row. With S3
 * stopped, the activity has to show an upload failure dialog instead.
 */
package com.prirerio.android.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.payment.PaymentActivity;
import com.prirerio.android.sdk.imagehandler.CLUploadHandler;
import com.prirerio.android.sdk.imagehandler.CLUploadResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The payment photo: picked in PaymentActivity, and uploaded to the S3 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * These are the bytes written to the picked file, and the stored S3 object must equal them.
     */
    private static final byte[] PNG = Base64.decode(ServicesTest.PNG, Base64.DEFAULT);
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final ServicesTest.PaymentLogin login = new ServicesTest.PaymentLogin();

    @Test
    public void galleryPhotoIsUploadedPreviewedAndGoesWithThePayment() throws IOException {
        PaymentActivity pay = Robolectric.setupActivity(PaymentActivity.class);
        Intent pick = pickFromGallery(pay);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Simulates the gallery returning a file Uri to the activity.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));

        // Waits until the preview has a drawable, and only then reads the key.
        CardPaymentTest.pump(() -> ((ImageView) pay.findViewById(R.id.img_preview)).getDrawable() != null);
        String key = s3Key(pay);
        // The key ends in ".jpg" even though the picked file is "picked.png".
        assertTrue(key, key.endsWith(".jpg"));
        // The stored object keeps the picked bytes unchanged, under the "prirerio-items/" prefix.
        assertArrayEquals(PNG, login.s3.object("prirerio-items/" + key));

        ((TextView) pay.findViewById(R.id.inp_pay)).setText("5.000");
        pay.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce re-enable
        Intent select = shadowOf(pay).getNextStartedActivity();
        assertEquals(key, select.getStringExtra("SelectPaymentActvity.EXTRA_FILENAME"));

        // one handler, two uploads
        List<CLUploadResponse> got = new ArrayList<>();
        CLUploadHandler handler = new CLUploadHandler(app, got::add);
        // image() rewrites the same file each time. Both uploads have to succeed through the same
        // handler instance.
        handler.doUpload(image().getPath());
        assertTrue(ServicesTest.await(got).isSuccess());
        got.clear();
        handler.doUpload(image().getPath());
        assertTrue(ServicesTest.await(got).isSuccess());
    }

    @Test
    public void failedUploadShowsTheSdkMessage() throws IOException {
        // S3 is stopped before the activity starts, so the upload it triggers cannot succeed.
        login.s3.stop();
        PaymentActivity pay = Robolectric.setupActivity(PaymentActivity.class);
        shadowOf(pay).receiveResult(pickFromGallery(pay), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));

        CardPaymentTest.pump(() -> dialogText().startsWith("Upload image "));
    }

    /** Taps "add photo", chooses the gallery and returns the intent the picker started. */
    private static Intent pickFromGallery(PaymentActivity pay) {
        pay.findViewById(R.id.img_pick_image).performClick();
        // Idling the looper lets the chooser dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Position 0 of the chooser list is the gallery option.
        chooser.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pay).getNextStartedActivityForResult().intent;
    }

    private File image() throws IOException {
        // Every call overwrites the same cache file.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    private static String s3Key(PaymentActivity pay) {
        return ReflectionHelpers.getField(pay, "filename");
    }

    private static String dialogText() {
        // Returns "" while the latest dialog is missing or is not a MaterialDialog, so the pump
        // condition stays false until the failure dialog appears.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                ? String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()) : "";
    }
}
