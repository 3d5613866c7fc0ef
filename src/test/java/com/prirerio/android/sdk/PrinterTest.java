package com.prirerio.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbpos.simplyprint.SimplyPrintController;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.gateway.GatewayServer;

/** Printing through CLPrinterHandler on the stand-in Bluetooth printer (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private final List<String> messages = new ArrayList<>();
    private GatewayServer gateway;
    private CLPrinterHandler printer;

    @Before
    public void setUp() throws Exception {
        CardPaymentTest.resetSdk();
        SimplyPrintController.PRINTED.clear();
    }

    @After
    public void tearDown() {
        if (gateway != null) gateway.stop();
        CardPaymentTest.resetSdk();
    }

    private void connect() {
        CardPaymentTest.pairDevices("SIMPLYPRINT-01", "00:11:22:AA:BB:01");
        printer = new CLPrinterHandler(RuntimeEnvironment.getApplication());
        printer.registerPrinterListener((CLPrinterResponse r) -> messages.add(r.getMessage()));
        printer.doInitPrinterConnection();
        CardPaymentTest.pump(() -> messages.contains("Printer connected with SIMPLYPRINT-01 00:11:22:AA:BB:01"));
    }

    @Test
    public void printsReceiptOfApprovedCardPayment() {
        gateway = CardPaymentTest.login();
        connect();
        CLPaymentResponse paid = new CLPaymentResponse();
        paid.setTransactionType(TransactionType.CREDIT);
        paid.setVerificationMode(CLVerificationMode.PIN);
        paid.setTransactionStatus(100);
        CLBankSetting bank = new CLBankSetting();
        bank.setBankCode("0008");
        bank.setbLForPrint("mandiri_print.png");
        paid.setBankSetting(bank);
        paid.setCardType("VISA");
        paid.setCardNo("411111******1111");
        paid.setApprovalCode("A1B2C3");
        paid.setAmount("150000");
        paid.setTid("10000001");

        printer.doPrint(paid);
        CardPaymentTest.pump(() -> messages.contains("Printing finished."));

        List<String> printed = SimplyPrintController.PRINTED;
        assertTrue(printed.toString(), printed.contains("Toko Belrero Sentosa"));
        assertTrue(printed.contains("411111******1111"));
        assertTrue(printed.contains("APPR CODE                 A1B2C3"));
        assertTrue(printed.contains("TOTAL                 Rp 150.000"));
        assertTrue(printed.contains("PIN VERIFIED"));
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

        assertEquals("[PESANAN #42, 2x Nasi Goreng]", SimplyPrintController.PRINTED.subList(0, 2).toString());
    }

    @Test
    public void noPairedPrinterGivesSdkMessage() {
        CardPaymentTest.pairDevices();
        printer = new CLPrinterHandler(RuntimeEnvironment.getApplication());
        printer.registerPrinterListener((CLPrinterResponse r) -> messages.add(r.getMessage() + "/" + r.isSuccess()));
        printer.doInitPrinterConnection();
        printer.doPrintFreeText(new ArrayList<CLPrintObject>());
        CardPaymentTest.pump(() -> messages.size() >= 3);
        assertEquals("[No paired printer found./true, No paired printer found./false, No paired printer found./false]",
                messages.toString());
    }
}
