/*
 * Runs card sales end to end under Robolectric. A card described as JSON in a system property is
 * read through a reader paired with the shadow Bluetooth adapter, and the SDK sends the sale to a
 * local gateway server. Each outcome is checked on screen, in the reader display list
 * PclService.DISPLAY, and in the gateway's stored transactions. Before each test, setUp takes an
 * exclusive file lock, clears the SDK's static singletons, grants location and feeds a fix, then
 * logs in; tearDown undoes this. The public static helpers at the end are also used by the cash
 * and printer tests.
 */
package com.prirerio.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.selectpayment.SelectPaymentActvity;
import com.belrero.manager.feature.prirerio.signingpayment.SigningPaymentActivity;
import com.belrero.manager.feature.prirerio.transactiondetail.TransactionDetailActivity;
import com.google.gson.JsonObject;
import com.ingenico.pclservice.PclService;
import com.prirerio.android.sdk.companion.reader.ingenico.CLICMPController;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.prirerio.android.sdk.payment.noncash.CLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.prirerio.android.sdk.signaturepad.views.SignaturePad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.gateway.GatewayServer;
import server.gateway.services.ReversalService;

/** Card payments through the stand-in reader and gateway. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * Card JSON passed to the reader through prirerio.reader.card; openWithReader waits for its
     * serial, and the wrong-PIN test swaps its pin field.
     */
    private static final String CHIP_VISA = "{serial:'ICMP122-00012345', entry:'chip', pan:'4111111111111111', expiry:'3012', name:'BUDI SANTOSO', pin:'123456'}";
    private GatewayServer gateway;
    /**
     * Held from setUp until tearDown closes it, which releases the lock.
     */
    private FileChannel bridgeLock;

    @Before
    public void setUp() throws IOException {
        // the reader bridge port 8888 is fixed in CLICMPController: test JVMs running at the same time take turns
        bridgeLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "prirerio-bridge-8888.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        // lock() blocks until no other process holds a lock on the file, so tests in separate JVMs
        // run one after another.
        bridgeLock.lock();
        // Cleared at both ends, so a test that failed earlier leaves no reader or state behind.
        resetSdk();
        // DISPLAY is static, so it is emptied here to make index 0 this test's first reader
        // message.
        PclService.DISPLAY.clear();
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.1754);
        fix.setLongitude(106.8272);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // login starts a fresh gateway for each test, unlike the class-wide one in
        // CashPaymentTest, and must succeed before any test body runs.
        gateway = login();
    }

    @After
    public void tearDown() throws IOException {
        // Stops this test's gateway; the two properties are cleared so the next test does not
        // inherit the card.
        gateway.stop();
        System.clearProperty("robolectric.bindRealServices");
        System.clearProperty("prirerio.reader.card");
        resetSdk();
        bridgeLock.close();
    }

    @Test
    public void creditWithPinOnChipCardIsApproved() {
        JsonObject tx = payByChipCard();
        // The first reader display line must end with the approval code the gateway stored for the
        // sale.
        assertEquals("TRANSAKSI | BERHASIL | APP CODE: | " + tx.get("approvalCode").getAsString(), PclService.DISPLAY.get(0));
        // An issuer script beginning with FD must have been passed back to the reader.
        assertTrue(PclService.lastIssuerScript.startsWith("FD"));
        // The file name given in open()'s extra is stored with the sale.
        assertEquals("item-1.jpg", tx.get("itemImage").getAsString());
    }

    /** A credit sale with PIN on the chip Visa; the stored sale. */
    JsonObject payByChipCard() {
        // Package-private so PrinterTest can make a sale through an instance whose setUp it calls
        // itself.
        SelectPaymentActvity select = openWithReader(CHIP_VISA);
        chooseCredit(select, 0);
        return assertApproved(select, "150000");
    }

    @Test
    public void creditWithSignatureIsApprovedAfterSigning() {
        SelectPaymentActvity select = openWithReader(CHIP_VISA);
        // Position 1 of the credit list leads to the signing screen, while position 0 is the PIN
        // path used elsewhere.
        chooseCredit(select, 1);
        SigningPaymentActivity signing = next(select, SigningPaymentActivity.class);
        SignaturePad pad = signing.findViewById(R.id.signaturePad);
        // An untouched pad gives an empty SVG.
        assertEquals("", pad.getTrimmedSignatureSvg());
        // Down, move and up draw one stroke from (10,40) to (110,50); the stored signature must
        // then hold an SVG path starting with M.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 10);
        touch(pad, MotionEvent.ACTION_UP, 110, 50);
        signing.findViewById(R.id.btn_confirm).performClick();
        // The detail screen is expected to be started from select, not from the signing screen, so
        // next is called on select.
        JsonObject tx = assertApproved(select, "150000");
        assertTrue(tx.get("signatureImage").getAsString().contains("<path d=\"M"));
    }

    @Test
    public void debitWithSwipedCardIsApprovedAfterAChipCardWithWrongPin() {
        // Only the pin field contains 123456, so the replace changes just the card's PIN.
        SelectPaymentActvity select = openWithReader(CHIP_VISA.replace("123456", "999999"));
        chooseCredit(select, 0);
        pump(() -> !PclService.DISPLAY.isEmpty());
        // The wrong PIN ends in a failure line with error code 55 before the second card is tried.
        assertEquals("TRANSAKSI | GAGAL | ERR CODE: | 55", PclService.DISPLAY.get(0));
        // The property changes while the same select screen stays open, so the next read is
        // expected to give this swiped card.
        System.setProperty("prirerio.reader.card", "{serial:'ICMP122-00012345', entry:'swipe', pan:'6032981234567899', expiry:'3012', name:'SITI', pin:'654321'}");
        press(select, R.id.lin_dc);
        // The debit option shows a MaterialDialog asking for a swipe.
        assertEquals("Gesekan Kartu ke Reader..", ShadowDialog.getLatestDialog() instanceof MaterialDialog
                ? ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString() : "");
        // The count is taken before the second sale; an equal count after it means the first
        // card's failure raised no late toast.
        int toasts = ShadowToast.shownToastCount();
        assertApproved(select, "150000");
        assertEquals("no stale error from the chip card", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void declinedCardShowsGatewayError() {
        SelectPaymentActvity select = openWithReader("{serial:'ICMP122-00012345', entry:'chip', pan:'5413330089020011', expiry:'3012', name:'ANI', pin:'111111'}");
        chooseCredit(select, 0);
        // Waits for both the generic error toast and a reader display line, since they arrive
        // separately.
        pump(() -> "An error has occurred.".equals(ShadowToast.getTextOfLatestToast()) && !PclService.DISPLAY.isEmpty());
        assertEquals("TRANSAKSI | GAGAL | ERR CODE: | 51", PclService.DISPLAY.get(0));
        // Only sixteen hex digits in the middle may vary between runs; the rest of the script is
        // fixed.
        assertTrue(PclService.lastIssuerScript, PclService.lastIssuerScript.matches("FD14DF92010C910A[0-9A-F]{16}35318A023531"));
        // A declined sale must not be stored by the gateway.
        assertTrue(gateway.transactions().all().isEmpty());
    }

    @Test
    public void withoutPairedReaderOnlyCashIsOffered() {
        // No arguments: Bluetooth is enabled with an empty bonded set.
        pairDevices();
        SelectPaymentActvity select = open();
        press(select, R.id.lin_dc);
        assertEquals(select.getString(com.prirerio.android.sdk.R.string.not_connect_with_reader_only_cash), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfinishedPaymentIsReversedBeforeTheNextOne() {
        // A failed sale is stored locally before the next payment, so that payment is expected to
        // reverse it first.
        CLPaymentFailed unfinished = new CLPaymentFailed();
        unfinished.setMobileUser("kasir01");
        unfinished.setTransactionId("424242");
        unfinished.setReversalMode("S");
        new CLPaymentFailedModel(RuntimeEnvironment.getApplication()).create(unfinished);

        SelectPaymentActvity select = openWithReader(CHIP_VISA);
        chooseCredit(select, 0);
        assertApproved(select, "150000");
        // The gateway's reversal service must have received the stored id, and the local store
        // must then be empty.
        assertTrue(ReversalService.reversedRequests().contains(424242L));
        assertTrue(new CLPaymentFailedModel(RuntimeEnvironment.getApplication()).readAll().isEmpty());

        new CLPaymentFailedModel(RuntimeEnvironment.getApplication()).create(unfinished);
        PclService.DISPLAY.clear();
        // Second round: the stored record is recreated but the gateway is stopped, so the reversal
        // cannot be sent.
        gateway.stop();
        chooseCredit(select, 0);
        pump(() -> !PclService.DISPLAY.isEmpty());
        // Exactly one record remains: the unsent one is kept and not duplicated.
        assertEquals(1, new CLPaymentFailedModel(RuntimeEnvironment.getApplication()).readAll().size());
    }

    @Test
    public void readerRepliesAreParsedCaseInsensitively() {
        final List<String> flow = new ArrayList<>();
        // The controller is built directly with a null second argument and a flow that records
        // init data and reader failure texts, so no Bluetooth or activity is involved.
        CLICMPController reader = new CLICMPController(RuntimeEnvironment.getApplication(), null, new ICLPaymentFlow() {
            public void onInitPayment(String data, boolean dip, com.prirerio.android.sdk.CLPayment p) { flow.add("init " + data); }
            public void onConfirmPayment() { }
            public void onGetReaderResponseFailedByReader(String text, String code, boolean dip) { flow.add(text); }
            public void onGetReaderResponseFailed(String text, boolean dip) { }
            public void doTcAdvice() { }
            public void onTransactionError() { }
            public void onTransactionFailed() { }
            public void onRemoveCard() { }
        });
        // The lowercase first reply must reach onInitPayment unchanged, and each of the next three
        // must end in a reader failure; flow keeps them in call order.
        reader.onTransactionExSucceed("df9201025712ce0400000000", 46);
        reader.onTransactionExSucceed("DF92010100CE04200C0024", 46);
        reader.onTransactionExSucceed("DF92010100CE04200C0009", 46);
        reader.onTransactionExSucceed("DF920100CE0400000000", 46);
        assertEquals("[init df9201025712ce0400000000, Transaction declined., Transaction cancelled., "
                + "Reader encryption key (IPEK) is not loaded.]", flow.toString());
    }

    // ---- steps ----

    private SelectPaymentActvity openWithReader(String card) {
        // The card is set before the screen opens, so the reader has it when it connects.
        System.setProperty("prirerio.reader.card", card);
        pairDevices("iCMP122-1234", "00:11:22:33:44:55");
        SelectPaymentActvity select = open();
        // Waits until the SDK's static reader reports the serial from the card JSON, meaning the
        // reader has connected.
        pump(() -> "ICMP122-00012345".equals(readerSerial()));
        return select;
    }

    private static SelectPaymentActvity open() {
        // The 150000 amount matches the amount every card test asserts; the file name comes back
        // as the sale's itemImage.
        return Robolectric.buildActivity(SelectPaymentActvity.class, new Intent()
                .putExtra("SelectPaymentActvity.EXTRA_NOMINAL", "150000")
                .putExtra("SelectPaymentActvity.EXTRA_DESC", "Nasi goreng")
                .putExtra("SelectPaymentActvity.EXTRA_FILENAME", "item-1.jpg")).setup().get();
    }

    private static String readerSerial() {
        try {
            // Reads the private static field by reflection; it is null until a reader connects, so
            // pump keeps polling, and a missing field fails the test.
            Field f = CLPaymentHandler.class.getDeclaredField("reader");
            f.setAccessible(true);
            Object reader = f.get(null);
            return reader == null ? null : ((com.prirerio.android.sdk.companion.CLCompanion) reader).getSerialNumber();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void chooseCredit(SelectPaymentActvity select, int position) {
        press(select, R.id.lin_cc);
        // The credit option opens a MaterialDialog list; its RecyclerView is measured and laid out
        // by hand at 500×500 so view holders exist for the position lookup.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 500, 500);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles so the click's effects run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(SignaturePad pad, int action, float x, float y) {
        // Down time and event time are both now, with no modifier flags.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The payment ends in TransactionDetailActivity with the gateway's approval code, trace, batch and TID. */
    private JsonObject assertApproved(SelectPaymentActvity select, String amount) {
        // Waits for the detail screen, then compares it field by field with the last stored sale:
        // status 100, amount, codes, masked card number, and the fixed TID.
        TransactionDetailActivity detail = next(select, TransactionDetailActivity.class);
        List<JsonObject> all = gateway.transactions().all();
        JsonObject tx = all.get(all.size() - 1);
        assertEquals(100, tx.get("transactionStatus").getAsInt());
        assertEquals(amount, tx.get("amountAuthorized").getAsString());
        assertEquals(tx.get("approvalCode").getAsString(), text(detail, R.id.text_code));
        assertEquals(tx.get("traceNo").getAsString(), text(detail, R.id.text_trace));
        assertEquals(tx.get("batchNo").getAsString(), text(detail, R.id.text_no_batch));
        assertEquals("10000001", text(detail, R.id.text_tid));
        assertEquals(tx.get("maskedPAN").getAsString(), text(detail, R.id.text_card_number));
        return tx;
    }

    // ---- helpers shared with the other payment tests ----

    public static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static void press(View view) {
        // Idles after each click so work posted by the click runs before the next press.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void press(Activity activity, int... ids) {
        // Ids are pressed in the given order, each followed by an idle; the calculator checks rely
        // on this order.
        for (int id : ids) {
            press(activity.findViewById(id));
        }
    }

    /** Waits for the activity started next by from and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Polls up to pump's 30-second limit for a started intent, then consumes it, so a later
        // next on the same activity sees the following start; the intent is reused so its extras
        // reach the new activity.
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clears the SDK's process-wide singletons kept by earlier tests of this JVM. */
    static void resetSdk() {
        // Each field is set to null; a missing class or field fails the test as an AssertionError.
        setStatic(CLApplicationState.class, "ourInstance");
        setStatic(CLPaymentHandler.class, "reader");
        try {
            // This class is loaded by name rather than with a class literal.
            setStatic(Class.forName("com.prirerio.android.sdk.payment.noncash.CLPaymentPresenter"), "companion");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            // The target is null because the fields are static; setAccessible allows writing
            // private ones.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns Bluetooth on with exactly these bonded devices: name, address, name, address, ... */
    static void pairDevices(String... nameAndAddress) {
        // Granted before the adapter is used, for the Bluetooth connect checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadow = shadowOf(adapter);
        shadow.setEnabled(true);
        Set<BluetoothDevice> devices = new HashSet<>();
        // Reads two values at a time: ("SIMPLYPRINT-01", "00:11:22:AA:BB:01") gives one device; a
        // trailing name without an address is skipped.
        for (int i = 0; i + 1 < nameAndAddress.length; i += 2) {
            BluetoothDevice device = adapter.getRemoteDevice(nameAndAddress[i + 1]);
            shadowOf(device).setName(nameAndAddress[i]);
            devices.add(device);
        }
        shadow.setBondedDevices(devices);
    }

    /** Runs the main looper until done (gateway replies and reader threads arrive in the background). */
    public static void pump(BooleanSupplier done) {
        // Deadline of 30 seconds; done is checked first, so a condition that is already true
        // returns without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms sleep lets background threads move on between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the gateway stand-in and logs kasir01 in through the SDK. */
    static GatewayServer login() {
        GatewayServer gateway = GatewayServer.start(0);
        System.setProperty("prirerio.gateway.url", gateway.url());
        // A one-element array lets the anonymous listener hand the result out to the pump
        // condition.
        final CLLoginResponse[] result = new CLLoginResponse[1];
        new CLLoginHandler(RuntimeEnvironment.getApplication(), new ICLLoginService() {
            @Override
            public void onLoginResponse(CLLoginResponse loginResponse) {
                result[0] = loginResponse;
            }

            @Override
            public void onStartActivation(String message) {
            }
        }).doLogin("kasir01", "123456");
        pump(() -> result[0] != null);
        // On failure, the SDK's message is the assertion text.
        assertTrue(result[0].getMessage(), result[0].isSuccess());
        return gateway;
    }
}
