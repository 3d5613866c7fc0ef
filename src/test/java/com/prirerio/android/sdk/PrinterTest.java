/*
 * Checks printing through the SDK's printer handler, whose printer controller collects printed
 * lines in the static list SimplyPrintController.PRINTED. The tests cover a card sale's receipt
 * fetched back from history, free text including a print after a closed connection, and the
 * messages when no printer is paired. Listener messages are gathered in messages, and the tests
 * wait on them with CardPaymentTest.pump. SDK singletons are cleared before and after each test,
 * and PRINTED is emptied before each.
 */
package com.prirerio.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bbpos.simplyprint.SimplyPrintController;
import com.google.gson.JsonObject;
import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailResponse;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.s3.S3Server;

/** Printing through CLPrinterHandler on the stand-in Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private final List<String> messages = new ArrayList<>();
    private CLPrinterHandler printer;

    @Before
    public void setUp() throws Exception {
        CardPaymentTest.resetSdk();
        SimplyPrintController.PRINTED.clear();
    }

    @After
    public void tearDown() {
        CardPaymentTest.resetSdk();
    }

    /**
     * Pairs one printer, registers the listener before starting the connection so the connected
     * message is caught, and waits for it.
     */
    private void connect() {
        CardPaymentTest.pairDevices("SIMPLYPRINT-01", "00:11:22:AA:BB:01");
        printer = new CLPrinterHandler(RuntimeEnvironment.getApplication());
        printer.registerPrinterListener((CLPrinterResponse r) -> messages.add(r.getMessage()));
        printer.doInitPrinterConnection();
        CardPaymentTest.pump(() -> messages.contains("Printer connected with SIMPLYPRINT-01 00:11:22:AA:BB:01"));
    }

    @Test
    public void printsReceiptOfCardSaleFetchedFromHistory() throws Exception {
        // The receipt test runs CardPaymentTest's setUp on its own instance for the lock, login
        // and gateway; the finally block undoes that and the S3Server even if an assertion fails.
        S3Server s3 = S3Server.start(0);
        System.setProperty("prirerio.s3.endpoint", s3.url());
        CardPaymentTest card = new CardPaymentTest();
        card.setUp();
        try {
            JsonObject tx = card.payByChipCard();
            List<CLPaymentHistoryDetailResponse> details = new ArrayList<>();
            // The detail is fetched by transactionId through ServicesTest's helpers, so the
            // receipt is printed from the history response.
            ServicesTest.detailHandler(details, new ArrayList<>()).doGetSalesHistoryDetail(tx.get("transactionId").getAsString());
            CLPaymentResponse paid = ServicesTest.await(details).getPaymentResponse();
            // Pairing the printer replaces the bonded set, so it happens only after the card sale
            // is done.
            connect();

            printer.doPrint(paid);
            CardPaymentTest.pump(() -> messages.contains("Printing finished."));

            List<String> printed = SimplyPrintController.PRINTED;
            assertTrue(printed.toString(), printed.contains("Toko Belrero Sentosa"));
            assertTrue(printed.contains("MANDIRI"));
            assertTrue(printed.contains("411111******1111"));
            // Lines are compared whole, so column padding and the Rp formatting of 150000 are part
            // of the check.
            assertTrue(printed.contains("APPR CODE                 " + tx.get("approvalCode").getAsString()));
            assertTrue(printed.contains("TOTAL                 Rp 150.000"));
            assertTrue(printed.contains("PIN VERIFIED"));
        } finally {
            card.tearDown();
            s3.stop();
            System.clearProperty("prirerio.s3.endpoint");
        }
    }

    @Test
    public void printsFreeText() {
        connect();
        CLPrintObject title = new CLPrintObject();
        title.setFreeText("PESANAN #42");
        title.setAlign(CLPrintAlignEnum.CENTER);
        title.setFormat(CLPrintEnum.BOLD);
        CLPrintObject body = new CLPrintObject();
        body.setFreeText("2x Nasi Goreng");
        ArrayList<CLPrintObject> objects = new ArrayList<>();
        objects.add(title);
        objects.add(body);

        printer.doPrintFreeText(objects);
        CardPaymentTest.pump(() -> messages.contains("Printing finished."));
        // The extra idle lets any second finished message arrive before the count must be exactly
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(messages, "Printing finished."));
        assertEquals("[PESANAN #42, 2x Nasi Goreng]", SimplyPrintController.PRINTED.subList(0, 2).toString());

        // after a connection error the next text is printed once the printer is connected again
        printer.doClosePrinterConnection();
        // Printing after closing fails with a message ending in COMM_LINK_UNINITIALIZED.
        printer.doPrintFreeText(objects);
        CardPaymentTest.pump(() -> messages.stream().anyMatch(m -> m.endsWith("COMM_LINK_UNINITIALIZED")));
        messages.clear();
        SimplyPrintController.PRINTED.clear();
        // Without the title, the next job differs from the failed one, so the check below shows
        // which job was printed.
        objects.remove(title);
        printer.doPrintFreeText(objects);
        CardPaymentTest.pump(() -> messages.contains("Printer connected with SIMPLYPRINT-01 00:11:22:AA:BB:01"));
        // The main looper's clock is moved on by 2110 ms so delayed work the handler schedules
        // after reconnecting can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2110));
        CardPaymentTest.pump(() -> messages.contains("Printing finished."));
        assertEquals("[2x Nasi Goreng]", SimplyPrintController.PRINTED.subList(0, 1).toString());
    }

    @Test
    public void noPairedPrinterGivesSdkMessage() {
        // No arguments: Bluetooth is on but no printer is bonded.
        CardPaymentTest.pairDevices();
        printer = new CLPrinterHandler(RuntimeEnvironment.getApplication());
        printer.registerPrinterListener((CLPrinterResponse r) -> messages.add(r.getMessage() + "/" + r.isSuccess()));
        printer.doInitPrinterConnection();
        printer.doPrintFreeText(new ArrayList<CLPrintObject>());
        // Waits for at least three messages; the exact list below pins their order and success
        // flags.
        CardPaymentTest.pump(() -> messages.size() >= 3);
        assertEquals("[No paired printer found./true, No paired printer found./false, No paired printer found./false]",
                messages.toString());
    }
}
