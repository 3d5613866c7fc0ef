// Stand-in for the payment gateway's START_PAYMENT service: the card host. Reads the card from the reader data
// (requestContainer), checks it against the issuer data (stubs/data/gateway-cards.json: card known, credit/debit, expiry,
// PIN, limit, amount) and approves (PIN: pending TC advice; signature: pending signature) or declines with the issuer's
// response code. Approved transactions are stored; chip cards get issuer authentication data (bit 55) back.
package server.gateway.services;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

/**
 * Looks up the initiation by transactionRequestID. It then throws a GatewayError for a reversed
 * request, an amount that differs from the initiation or from the chip's 9F02, an unknown card, a
 * debit/credit mismatch, a card without 9F26 outside PIN mode, an expired card, a wrong PIN, or an
 * amount over the card's limit. Otherwise it stores a new transaction whose approval, trace and
 * invoice numbers come from the transaction sequence, writes its id back into the initiation, and
 * replies with response data for chip cards only.
 */
public class StartPaymentService implements GatewayService {
    static final int INVALID_CARD = 9001, HOST_ERROR = 8090, AMOUNT_MISMATCH = 5125, MAGSTRIPE_SIGNATURE = 5128;
    static final int USE_CREDIT = 5601, USE_DEBIT = 5602, INCORRECT_PIN = 5603;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        Long requestId = request.has("transactionRequestID") ? request.get("transactionRequestID").getAsLong() : null;
        JsonObject init = CardPayments.inits(ctx).get(requestId);
        if (init == null) throw new GatewayError(CardPayments.TRANSACTION_NOT_FOUND);
        if (init.has("reversed")) throw new GatewayError(CardPayments.TRANSACTION_REVERSED);
        long amount = CardPayments.amount(request);
        if (amount != CardPayments.amount(init)) throw new GatewayError(AMOUNT_MISMATCH);

        Map<String, String> data = CardPayments.readerData(CardPayments.str(request, "requestContainer"));
        boolean chip = data.containsKey("9F26");
        boolean pinMode = "PIN".equals(CardPayments.str(request, "verificationMode"));
        JsonObject card = CardPayments.card(ctx, data.get("pan"));
        if (card == null) throw new GatewayError(INVALID_CARD, "14", null);
        String kind = card.get("kind").getAsString();
        String type = CardPayments.str(request, "transactionType");
        if ("DEBIT".equals(type) && !"DEBIT".equals(kind)) throw new GatewayError(USE_CREDIT);
        if ("CREDIT".equals(type) && "DEBIT".equals(kind)) throw new GatewayError(USE_DEBIT);
        if (!chip && !pinMode) throw new GatewayError(MAGSTRIPE_SIGNATURE);
        if (chip && data.containsKey("9F02") && Long.parseLong(data.get("9F02")) != amount) throw new GatewayError(AMOUNT_MISMATCH);
        if (data.get("expiry").compareTo(new SimpleDateFormat("yyMM", Locale.US).format(new Date())) < 0) {
            throw new GatewayError(HOST_ERROR, "54", null);
        }
        if (pinMode && !card.get("pin").getAsString().equals(data.get("pin"))) throw new GatewayError(INCORRECT_PIN, "55", null);
        if (amount > card.get("limit").getAsLong()) {
            throw new GatewayError(HOST_ERROR, "51", chip ? "910A" + data.get("9F26").substring(0, 16) + "3531" : null);
        }

        String zone = CardPayments.str(request, "clientTransactionTimeZone");
        zone = zone == null ? "+07:00" : zone;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
        long seq = ctx.transactions.nextId();
        String pan = data.get("pan");
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionStatus", pinMode ? CardPayments.PENDING_TC_ADVICE : CardPayments.PENDING_SIGNATURE);
        tx.addProperty("transactionDate", format.format(new Date()));
        tx.addProperty("clientTransactionTimeZone", zone);
        tx.addProperty("amountAuthorized", String.valueOf(amount));
        tx.addProperty("maskedPAN", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
        tx.addProperty("cardHolderName", data.get("name"));
        tx.addProperty("cardType", card.get("type").getAsString());
        tx.addProperty("applicationLabel", card.get("label").getAsString());
        tx.addProperty("AIDICC", chip ? card.get("aid").getAsString() : null);
        tx.addProperty("applicationCryptogram", data.get("9F26"));
        tx.addProperty("paymentType", type);
        tx.addProperty("hostResponseCode", "00");
        tx.addProperty("approvalCode", String.format("%06d", (seq * 7919) % 1000000));
        tx.addProperty("traceNo", String.format("%06d", seq % 1000000));
        tx.addProperty("batchNo", "000001");
        tx.addProperty("invoiceNumber", String.format("%06d", seq % 1000000));
        tx.addProperty("RREFNo", String.format("%012d", seq));
        tx.addProperty("approvedCurrencyCode", "360");
        GatewayData.Merchant merchant = ctx.data.merchant(session.merchantId);
        if (merchant != null) {
            tx.addProperty("merchantName", merchant.name);
            tx.addProperty("address1", merchant.addressFirst);
            tx.addProperty("address2", merchant.addressSecond);
            tx.addProperty("city", merchant.city);
        }
        String merchantTxId = CardPayments.str(request, "merchantTransactionID");
        tx.addProperty("merchantTransactionId", merchantTxId != null ? merchantTxId : "MT" + seq);
        tx.addProperty("userID", session.userId);
        tx.addProperty("merchantId", session.merchantId);
        tx.addProperty("transactionRequestID", requestId);
        for (String extra : new String[]{"itemDesc", "billID", "verificationMode", "readerSerialNo", "latitude", "longitude"}) {
            tx.addProperty(extra, CardPayments.str(request, extra));
        }
        tx.addProperty("itemImage", CardPayments.str(init, "itemImage"));
        tx.add("bankSetting", CardPayments.seed(ctx).get("bank"));
        ctx.transactions.add(tx);
        init.addProperty("transactionId", tx.get("transactionId").getAsString());

        JsonObject reply = CardPayments.reply(tx);
        reply.addProperty("itemDesc", CardPayments.str(request, "itemDesc"));
        reply.add("bankSetting", tx.get("bankSetting"));
        // bit 55 for a chip card: issuer authentication data (91: ARPC + response code "00")
        reply.addProperty("responseContainer", chip ? "910A" + data.get("9F26").substring(0, 16) + "3030" : "");
        return reply;
    }
}
