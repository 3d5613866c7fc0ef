/*
 * Drives several SDK services through their handlers against a local gateway and S3 server, after
 * a payment login: void payment, paged sales history, history detail with its item image, help
 * message, forgot password and the reader check. Each handler's callback appends its answer to a
 * list. Checks that fail locally answer at once, so those answers are read straight from the list;
 * gateway answers are collected with await, which pumps the main looper. Transactions are seeded
 * into the gateway with tx, and the same JsonObjects are read back afterwards to see what the
 * gateway changed. The failed-payment store is emptied before every test so that reversal records
 * never carry over from one test to the next.
 */
package com.prirerio.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.checkcompanion.CLCheckCompanionHandler;
import com.prirerio.android.sdk.checkcompanion.CLCompanionResponse;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.help.CLHelpHandler;
import com.prirerio.android.sdk.help.CLHelpResponse;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;
import com.prirerio.android.sdk.managepassword.CLManagePasswordHandler;
import com.prirerio.android.sdk.managepassword.CLManagePasswordResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentHandler;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.paymenthistory.CLPaymentHistoryHandler;
import com.prirerio.android.sdk.paymenthistory.CLPaymentHistoryResponse;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailHandler;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailResponse;
import com.prirerio.android.sdk.paymenthistorydetail.ICLPaymentHistoryDetailService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.gateway.GatewayServer;
import server.s3.S3Server;

/** The SDK's other services through their public calls, against the gateway and S3 stand-ins after a payment login. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Base64 bytes shared with UploadTest: decoded and stored in S3 as an item image here, and
     * written to a picked file there.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final PaymentLogin login = new PaymentLogin();

    @Before
    public void clearFailedStore() {
        // Opened on the SDK's own context, so it reads the same store the void handler writes.
        CLPaymentFailedModel store = new CLPaymentFailedModel(sdkContext());
        // Deletes each leftover record, so the store-size assertions below start from zero.
        for (CLPaymentFailed left : store.readAll()) {
            store.delete(left);
        }
    }

    @Test
    public void voidsApprovedCardPaymentWithSupervisor() {
        JsonObject tx = tx("kasir01", "50000");
        List<CLVoidResponse> got = new ArrayList<>();
        // "admin01" with "654321" is the supervisor login that the gateway accepts for voids; paid
        // carries only the id and the card type.
        new CLVoidPaymentHandler(app, got::add).doVoidPayment("admin01", "654321", paid(tx, TransactionType.CREDIT));

        CLVoidResponse r = await(got);
        assertTrue(r.getMessage(), r.isSuccess());
        assertEquals("Your payment is: Voided", r.getMessage());
        // The seeded status 100 becomes 102 on the very object the gateway holds, which is why tx
        // can be read here after the call.
        assertEquals(102, tx.get("transactionStatus").getAsInt());
        assertEquals("admin01", tx.get("voidedBy").getAsString());
        // A successful void leaves no reversal record behind.
        assertTrue(new CLPaymentFailedModel(sdkContext()).readAll().isEmpty());
    }

    @Test
    public void voidChecksInputsLocallyAndSupervisorRightsAtGateway() {
        JsonObject tx = tx("kasir01", "50000");
        List<CLVoidResponse> got = new ArrayList<>();
        CLVoidPaymentHandler handler = new CLVoidPaymentHandler(app, got::add);
        // These four calls fail local checks and answer at once, in order, so answer i belongs to
        // call i without any waiting.
        handler.doVoidPayment("", "654321", paid(tx, TransactionType.CREDIT));
        handler.doVoidPayment("admin01", "", paid(tx, TransactionType.CREDIT));
        // An empty CLPaymentResponse has no transaction id and trips the third check.
        handler.doVoidPayment("admin01", "654321", new CLPaymentResponse());
        handler.doVoidPayment("admin01", "654321", paid(tx, TransactionType.CASH));
        int[] expected = {R.string.username_is_mandatory, R.string.password_is_mandatory,
                R.string.transaction_id_is_mandatory, R.string.cash_cannot_be_voided};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(app.getString(expected[i]), got.get(i).getMessage());
        }

        got.clear();
        // kasir01 passes every local check but is refused by the gateway with error code 5035,
        // because it is not a supervisor.
        handler.doVoidPayment("kasir01", "123456", paid(tx, TransactionType.CREDIT));
        assertEquals(app.getString(R.string.you_are_not_authorised_to_void_message), await(got).getMessage());
        assertEquals(5035, got.get(0).getErrorCode());
        // A refused void leaves the status at 100.
        assertEquals(100, tx.get("transactionStatus").getAsInt());
    }

    @Test
    public void unfinishedVoidIsReversedBeforeTheNextVoid() {
        JsonObject unanswered = tx("kasir01", "20000");
        // Marks this transaction as if a void had reached the gateway but its answer never came
        // back.
        unanswered.addProperty("transactionStatus", 102);
        unanswered.addProperty("voidedBy", "admin01");
        CLPaymentFailed left = new CLPaymentFailed();
        left.setMobileUser("kasir01");
        left.setTransactionId(unanswered.get("transactionId").getAsString());
        // A stored record in mode "V" for that transaction is what makes the handler reverse it
        // before it starts the next void.
        left.setReversalMode("V");
        new CLPaymentFailedModel(sdkContext()).create(left);
        JsonObject tx = tx("kasir01", "50000");

        List<CLVoidResponse> got = new ArrayList<>();
        // A DEBIT payment is voided here, so card types other than CREDIT are accepted as well.
        new CLVoidPaymentHandler(app, got::add).doVoidPayment("admin01", "654321", paid(tx, TransactionType.DEBIT));

        assertEquals("Your payment is: Voided", await(got).getMessage());
        assertTrue(new CLPaymentFailedModel(sdkContext()).readAll().isEmpty());
        assertEquals(102, tx.get("transactionStatus").getAsInt());
        // The reversal put the earlier transaction back to status 100 and removed its voidedBy
        // field.
        assertEquals(100, unanswered.get("transactionStatus").getAsInt());
        assertFalse(unanswered.has("voidedBy"));

        // the gateway out of reach: the void is answered, and the record waits for the next one
        CLPaymentFailed again = new CLPaymentFailed();
        again.setMobileUser("kasir01");
        again.setTransactionId(unanswered.get("transactionId").getAsString());
        again.setReversalMode("V");
        new CLPaymentFailedModel(sdkContext()).create(again);
        // With the gateway down, the reversal cannot be made. The void fails, and the single
        // record stays in the store for a later attempt.
        login.gateway.stop();
        got.clear();
        new CLVoidPaymentHandler(app, got::add).doVoidPayment("admin01", "654321", paid(tx, TransactionType.DEBIT));
        assertFalse(await(got).isSuccess());
        assertEquals(1, new CLPaymentFailedModel(sdkContext()).readAll().size());
    }

    @Test
    public void historyListsOwnTransactionsPageByPage() {
        // Seeds amounts "1000" to "7000" for kasir01. admin01's "99000" is left out of kasir01's
        // history.
        for (int i = 1; i <= 7; i++) {
            tx("kasir01", i + "000");
        }
        tx("admin01", "99000");
        List<CLPaymentHistoryResponse> got = new ArrayList<>();
        CLPaymentHistoryHandler handler = new CLPaymentHistoryHandler(app, got::add);

        handler.doGetSalesHistory(1, null, null);
        CLPaymentHistoryResponse first = await(got);
        assertEquals(app.getString(R.string.get_history_success_info), first.getMessage());
        // Five per page: the first page holds 7000 down to 3000. The total of 28000 is 1000 + 2000
        // + … + 7000, which confirms admin01's 99000 is excluded.
        assertEquals(5, first.getPaymentList().size());
        assertTrue(first.isHasMore());
        assertEquals(7, first.getTotalTransactionCount());
        assertEquals("28000", first.getTotalAmount());
        assertEquals("7000", first.getPaymentList().get(0).getAmount());
        // Round-trips the response through a Parcel, the way it would travel between Android
        // components.
        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        // The read position has to be moved back to the start before the written data can be read.
        parcel.setDataPosition(0);
        CLPaymentHistoryResponse passedOn = CLPaymentHistoryResponse.CREATOR.createFromParcel(parcel);
        assertEquals(first.getMessage(), passedOn.getMessage());
        assertTrue(passedOn.isSuccess());

        got.clear();
        handler.doGetSalesHistory(2, null, null);
        CLPaymentHistoryResponse second = await(got);
        // The remaining two entries, 2000 and then 1000, with no further page.
        assertEquals(2, second.getPaymentList().size());
        assertFalse(second.isHasMore());
        assertEquals("1000", second.getPaymentList().get(1).getAmount());

        got.clear();
        // With "3000" as the second argument, the list narrows to a single entry.
        handler.doGetSalesHistory(1, "3000", "");
        assertEquals(1, await(got).getPaymentList().size());
    }

    @Test
    public void detailReturnsTransactionAndItsItemImage() {
        JsonObject tx = tx("kasir01", "15000");
        tx.addProperty("itemDesc", "Nasi goreng");
        tx.addProperty("itemImage", "item-1.png");
        // The object key is the "prirerio-items/" bucket prefix followed by the itemImage name
        // given to the transaction.
        login.s3.put("prirerio-items/item-1.png", Base64.decode(PNG, Base64.DEFAULT));
        List<CLPaymentHistoryDetailResponse> details = new ArrayList<>();
        List<CLDownloadImageResponse> images = new ArrayList<>();
        CLPaymentHistoryDetailHandler handler = detailHandler(details, images);

        handler.doGetSalesHistoryDetail("");
        // remove(0) empties the list, so the await below waits for the new answer instead of
        // returning this one.
        assertEquals(app.getString(R.string.provide_transaction_id), details.remove(0).getMessage());

        handler.doGetSalesHistoryDetail(tx.get("transactionId").getAsString());
        CLPaymentResponse detail = await(details).getPaymentResponse();
        assertTrue(details.get(0).isSuccess());
        assertEquals(app.getString(R.string.get_history__detail_success_info), details.get(0).getMessage());
        // a next request while the photo still downloads: the photo stays with its own detail
        handler.doGetSalesHistoryDetail("");
        // Amount and reference number come from the seeded amountAuthorized and RREFNo fields.
        assertEquals("15000", detail.getAmount());
        assertEquals("000000123456", detail.getRefNo());
        assertTrue(await(images).getMessage(), images.get(0).isSuccess());
        // The downloaded image lands on the CLPaymentResponse taken from the first detail answer,
        // even though another request was made in between.
        assertNotNull(detail.getItemImage());
    }

    @Test
    public void helpMessageIsSent() {
        List<CLHelpResponse> got = new ArrayList<>();
        CLHelpHandler handler = new CLHelpHandler(app, got::add);
        handler.doSendMessage("");
        // An empty message is rejected at once, without a request.
        assertEquals(app.getString(R.string.please_provide_message), got.remove(0).getMessage());

        handler.doSendMessage("Printer tidak menyala");
        assertEquals(app.getString(R.string.message_send_successfully), await(got).getMessage());
    }

    @Test
    public void forgotPasswordOfKnownUserAsksToCheckEmail() {
        List<CLManagePasswordResponse> got = new ArrayList<>();
        CLManagePasswordHandler handler = new CLManagePasswordHandler(app, got::add);
        handler.doChangePassword("");
        assertEquals(app.getString(R.string.provide_valid_username), got.remove(0).getMessage());

        // The uppercase "KASIR01" is still recognised, because user ids are matched without regard
        // to case.
        handler.doChangePassword("KASIR01");
        assertEquals(app.getString(R.string.check_your_email), await(got).getMessage());
        got.clear();
        // An unknown user gets the same text as a failed login.
        handler.doChangePassword("nobody");
        assertEquals(app.getString(R.string.invalid_login_message), await(got).getMessage());
    }

    @Test
    public void checkReaderReturnsGatewayStatus() {
        List<CLCompanionResponse> got = new ArrayList<>();
        CLCheckCompanionHandler handler = new CLCheckCompanionHandler(app, got::add);
        // A null reader is rejected at once.
        handler.doCheckCompanion(null);
        assertEquals(app.getString(R.string.check_reader_validation), got.remove(0).getMessage());

        CLReaderCompanion reader = new CLReaderCompanion();
        reader.setSerialNumber("ICMP122-00012345");
        handler.doCheckCompanion(reader);
        // For a linked serial number, the gateway's status text becomes the message.
        assertEquals("Active", await(got).getMessage());
        got.clear();
        reader.setSerialNumber("ICMP122-99999999");
        handler.doCheckCompanion(reader);
        assertEquals(app.getString(R.string.reader_not_link_message), await(got).getMessage());
    }

    /** The context the SDK state keeps (its first caller's): the void presenter's store lives there. */
    private Context sdkContext() {
        return CLApplicationState.getInstance(app).getCurrentContext();
    }

    private JsonObject tx(String user, String amount) {
        JsonObject tx = new JsonObject();
        tx.addProperty("userID", user);
        tx.addProperty("merchantId", "M001");
        // 100 is the status a transaction has before any void; the void tests expect it to become
        // 102.
        tx.addProperty("transactionStatus", 100);
        tx.addProperty("paymentType", "CREDIT");
        tx.addProperty("amountAuthorized", amount);
        tx.addProperty("maskedPAN", "411111******1111");
        tx.addProperty("RREFNo", "000000123456");
        tx.addProperty("transactionDate", "2026-12-17 10:00:00");
        tx.addProperty("clientTransactionTimeZone", "+07:00");
        // The object returned by the gateway carries a "transactionId" that the tests read. Later
        // changes made by the gateway show up in it.
        return login.gateway.transactions().add(tx);
    }

    private static CLPaymentResponse paid(JsonObject tx, TransactionType type) {
        CLPaymentResponse paid = new CLPaymentResponse();
        paid.setTransactionId(tx.get("transactionId").getAsString());
        paid.setTransactionType(type);
        return paid;
    }

    /** The gateway and S3 stand-ins started, with kasir01 logged in through the SDK; stopped after the test. */
    static class PaymentLogin extends ExternalResource {
        GatewayServer gateway;
        S3Server s3;

        @Override
        protected void before() {
            // Port 0 picks a free port. The endpoint property is set before the login, because the
            // login builds the S3 bucket URL from it.
            s3 = S3Server.start(0);
            System.setProperty("prirerio.s3.endpoint", s3.url());
            gateway = CardPaymentTest.login();
        }

        @Override
        protected void after() {
            // after() also clears both properties, so the next test class starts without them.
            gateway.stop();
            s3.stop();
            System.clearProperty("prirerio.gateway.url");
            System.clearProperty("prirerio.s3.endpoint");
        }
    }

    /** A detail handler whose answers go to details and images. */
    static CLPaymentHistoryDetailHandler detailHandler(List<CLPaymentHistoryDetailResponse> details,
                                                       List<CLDownloadImageResponse> images) {
        // The two callbacks fill separate lists, so detail answers and image answers can be
        // awaited on their own.
        return new CLPaymentHistoryDetailHandler(RuntimeEnvironment.getApplication(), new ICLPaymentHistoryDetailService() {
            @Override
            public void onGetSalesHistoryDetailResponse(CLPaymentHistoryDetailResponse response) {
                details.add(response);
            }

            @Override
            public void onGetSalesHistoryImage(CLDownloadImageResponse response) {
                images.add(response);
            }
        });
    }

    /** Pumps the main looper until the first answer arrives (gateway replies come back on it). */
    static <T> T await(List<T> got) {
        CardPaymentTest.pump(() -> !got.isEmpty());
        // Returns the first element, so a caller has to clear the list between requests or it
        // would get the earlier answer again.
        return got.get(0);
    }
}
