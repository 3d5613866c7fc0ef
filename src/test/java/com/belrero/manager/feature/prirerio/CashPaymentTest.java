/*
 * Drives the cash-payment screens under Robolectric. One test goes from the main screen's payment
 * menu through cashier login, the amount calculator, payment selection, transaction detail and the
 * receipt dialog, and checks each screen against the sale held by a local gateway server. The
 * other tests cover the calculator's formatting and arithmetic, the location checks for cash, and
 * the receipt form's empty check. The gateway starts once per class and its address is passed
 * through a system property before any activity is built. Screen changes use the press, next, text
 * and pump helpers from CardPaymentTest, and dialogs are found by fragment tag after the main
 * looper is idled.
 */
package com.belrero.manager.feature.prirerio;

import static com.prirerio.android.sdk.CardPaymentTest.next;
import static com.prirerio.android.sdk.CardPaymentTest.press;
import static com.prirerio.android.sdk.CardPaymentTest.pump;
import static com.prirerio.android.sdk.CardPaymentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.MainActivity;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.payment.PaymentActivity;
import com.belrero.manager.feature.prirerio.selectpayment.SelectPaymentActvity;
import com.belrero.manager.feature.prirerio.transactiondetail.TransactionDetailActivity;
import com.belrero.manager.model.response.AccessToken;
import com.belrero.manager.utils.FormatterUtil;
import com.belrero.manager.utils.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.gateway.GatewayServer;

/** Cash payment from the main screen's menu to the sent receipt, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CashPaymentTest {
    /**
     * Shared by every test in the class, from startGateway to stopGateway, so sales from earlier
     * tests stay in its transaction list; that is why the flow test reads the last stored sale
     * rather than the only one.
     */
    private static GatewayServer gateway;

    @BeforeClass
    public static void startGateway() {
        // Port 0 is passed in, and the address actually used is read back through url() for the
        // property.
        gateway = GatewayServer.start(0);
        // Set before any activity is built, so code that reads the property during the tests sees
        // this server.
        System.setProperty("prirerio.gateway.url", gateway.url());
        System.setProperty("belrero.api.url", "http://127.0.0.1:1/"); // the order lists are not needed here
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void grantLocation() {
        // Each test starts with fine-location permission granted, so the cash path reaches its
        // location checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void cashPaymentFromMenuToSentReceipt() {
        // A manager token is saved in preferences before MainActivity is set up, so the main
        // screen starts logged in; Gson builds the AccessToken from the inline JSON.
        PrefUtil.saveAccessToken(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"access_token\":\"t\",\"body\":{\"username\":\"manager\",\"isManager\":true,\"resto\":\"r1\"}}", AccessToken.class));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_payment);
        // dialog() idles the main looper first, because the fragment transaction that shows the
        // login dialog only commits then.
        Dialog login = dialog(main, "LoginPrirerioDialogFragment");
        ((TextView) login.findViewById(R.id.inp_username)).setText("kasir01");
        ((TextView) login.findViewById(R.id.inp_pin)).setText("123456");
        // press clicks and idles; next then pumps until the login result has started
        // PaymentActivity and builds it with that intent.
        press(login.findViewById(R.id.btn_login));
        PaymentActivity pay = next(main, PaymentActivity.class);

        // A fix is fed before paying, so it is already known when cash is picked;
        // cashNeedsGpsAndALocationFix shows that without one, the cash option only toasts a wait
        // message.
        feedLocation();
        // Keys 1 to 5 enter 12345, then btn_ok and btn_pay move on; the select screen must show
        // 12345 in the currency format.
        press(pay, R.id.frame_1, R.id.frame_2, R.id.frame_3, R.id.frame_4, R.id.frame_5, R.id.btn_ok, R.id.btn_pay);
        SelectPaymentActvity select = next(pay, SelectPaymentActvity.class);
        assertEquals(FormatterUtil.getCurrencyFormat(12345), text(select, R.id.text_total));

        press(select, R.id.lin_cash);
        TransactionDetailActivity detail = next(select, TransactionDetailActivity.class);
        // The last stored entry is this sale because the gateway lives for the whole class.
        JsonObject tx = gateway.transactions().all().get(gateway.transactions().all().size() - 1);
        assertEquals("12345", tx.get("amountAuthorized").getAsString());
        assertEquals(FormatterUtil.getCurrencyFormat(12345), text(detail, R.id.text_total));
        // The merchant id on screen must be the one the gateway stored, which ties the screen to
        // the server record.
        assertEquals(tx.get("merchantTransactionId").getAsString(), text(detail, R.id.text_id_merchant));
        assertTrue(text(detail, R.id.text_date).length() > 0 && text(detail, R.id.text_time).length() > 0);

        press(detail, R.id.btn_send_receipt);
        Dialog receipt = dialog(detail, "SendReceiptDialogFragment");
        ((TextView) receipt.findViewById(R.id.inp_email)).setText("budi@");
        // An address with nothing after the @ is rejected: pump waits until the latest
        // MaterialDialog shows the verify-email message.
        press(receipt.findViewById(R.id.btn_send));
        pump(() -> latestDialogText().equals(detail.getString(R.string.please_verify_email_message)));
        ((TextView) receipt.findViewById(R.id.inp_email)).setText("budi@example.com");
        press(receipt.findViewById(R.id.btn_send));
        // The condition reads the tx object fetched earlier, so the test expects the server to add
        // an email field to that same object, alongside the success dialog.
        pump(() -> tx.has("email") && latestDialogText().equals("Bukti berhasil dikirimkan"));
        assertEquals("budi@example.com", tx.get("email").getAsString());
    }

    @Test
    public void calculatorGroupsDigitsAndComputes() {
        // The calculator is built on its own, with no login or gateway.
        PaymentActivity pay = Robolectric.setupActivity(PaymentActivity.class);
        press(pay, R.id.frame_1, R.id.frame_2, R.id.frame_3, R.id.frame_4, R.id.frame_5);
        // Groups of three digits are split by a period: 12345 shows as 12.345.
        assertEquals("12.345", text(pay, R.id.inp_pay));
        // Backspace drops the 5 (1234), and the 000 key appends three zeros, giving 1.234.000.
        press(pay, R.id.frame_backspace, R.id.frame_000);
        assertEquals("1.234.000", text(pay, R.id.inp_pay));
        // Clear, then 90 + 10 and pay before equals: paying with a pending sum is refused with the
        // invalid-number toast.
        press(pay, R.id.frame_clear, R.id.frame_9, R.id.frame_0, R.id.frame_plus, R.id.frame_1, R.id.frame_0, R.id.btn_pay);
        assertEquals(pay.getString(R.string.please_input_valid_number), ShadowToast.getTextOfLatestToast());
        // Equals finishes the pending sum: 90 + 10 = 100.
        press(pay, R.id.frame_equal);
        assertEquals("100", text(pay, R.id.inp_pay));
        // Each equals applies one operator: 100 × 30 = 3000, then 3000 ÷ 4 = 750.
        press(pay, R.id.frame_multiply, R.id.frame_3, R.id.frame_0, R.id.frame_equal, R.id.frame_div, R.id.frame_4, R.id.frame_equal);
        assertEquals("750", text(pay, R.id.inp_pay));
        // 750 − 7000 = −6250; period and 5 then extend that result with a decimal, shown with a
        // comma as -6.250,5.
        press(pay, R.id.frame_sub, R.id.frame_7, R.id.frame_0, R.id.frame_0, R.id.frame_0, R.id.frame_equal, R.id.frame_period, R.id.frame_5);
        assertEquals("-6.250,5", text(pay, R.id.inp_pay));
        // −6250.5 + 7000 = 749.5, shown as 749,5 on screen but handed to the next screen with a
        // period as "749.5".
        press(pay, R.id.frame_plus, R.id.frame_7, R.id.frame_000, R.id.frame_equal, R.id.btn_pay);
        assertEquals("749,5", text(pay, R.id.inp_pay));
        assertEquals("749.5", shadowOf(pay).getNextStartedActivity().getStringExtra("SelectPaymentActvity.EXTRA_NOMINAL"));
        // Pay with an empty display is refused with the same toast.
        press(pay, R.id.frame_clear, R.id.btn_pay);
        assertEquals(pay.getString(R.string.please_input_valid_number), ShadowToast.getTextOfLatestToast());
        // Clear also drops a pending operator, so the next digits are the amount.
        press(pay, R.id.frame_plus, R.id.frame_clear, R.id.frame_5, R.id.btn_pay);
        assertEquals("5", text(pay, R.id.inp_pay));
        // With no decimal part, the extra is the bare integer string.
        assertEquals("5", shadowOf(pay).getNextStartedActivity().getStringExtra("SelectPaymentActvity.EXTRA_NOMINAL"));
    }

    @Test
    public void cashNeedsGpsAndALocationFix() {
        // Opened directly with only the amount extra, so this check needs no login or calculator.
        SelectPaymentActvity select = Robolectric.buildActivity(SelectPaymentActvity.class, new Intent()
                .putExtra("SelectPaymentActvity.EXTRA_NOMINAL", "5000")).setup().get();
        // No fix is simulated in this test, so picking cash only toasts wait_for_location.
        press(select, R.id.lin_cash);
        assertEquals(select.getString(R.string.wait_for_location), ShadowToast.getTextOfLatestToast());
        // With the GPS provider off, the same option gives the enable_gps toast instead.
        shadowOf((LocationManager) select.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        press(select, R.id.lin_cash);
        assertEquals(select.getString(R.string.enable_gps), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendReceiptNeedsEmailOrPhone() {
        // A response with only the amount set is enough to open the detail screen.
        CLPaymentResponse paid = new CLPaymentResponse();
        paid.setAmount("5000");
        TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class, new Intent()
                .putExtra("TransactionDetailActivity.EXTRA_DETAIL", paid)).setup().get();
        press(detail, R.id.btn_send_receipt);
        // Pressing send with both fields empty gives the message asking for one of them to be
        // filled.
        press(dialog(detail, "SendReceiptDialogFragment").findViewById(R.id.btn_send));
        assertEquals("Isi salah satu form untuk melanjutkan", latestDialogText());
    }

    /**
     * Builds a GPS fix stamped with the current time and gives it to the application's
     * LocationManager shadow, the service the activities get.
     */
    private static void feedLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.1754);
        fix.setLongitude(106.8272);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /**
     * Idles the main looper so pending fragment transactions commit, then finds the DialogFragment
     * by tag; if no fragment has that tag, the lookup gives null and getDialog throws a
     * NullPointerException.
     */
    private static Dialog dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Gives the content text of the newest dialog if it is a MaterialDialog, and an empty string
     * otherwise, so pump conditions stay false while no such dialog is up.
     */
    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog ? String.valueOf(((MaterialDialog) d).getContentView().getText()) : "";
    }
}
