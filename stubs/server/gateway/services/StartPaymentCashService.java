// Stand-in for the payment gateway's START_PAYMENT_CASH service: approves a cash sale and stores it.
package server.gateway.services;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class StartPaymentCashService implements GatewayService {
    static final int APPROVED = 100;
    static final int BELOW_LIMIT = 5123;
    static final int LOCATION_OUT_OF_RANGE = 5122;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        double amount;
        try {
            amount = Double.parseDouble(LoginService.string(request, "totalAmount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new GatewayError(BELOW_LIMIT);
        }
        if (LoginService.string(request, "latitude") == null || LoginService.string(request, "longitude") == null) {
            throw new GatewayError(LOCATION_OUT_OF_RANGE);
        }
        String zone = LoginService.string(request, "clientTransactionTimeZone");
        zone = zone == null ? "+07:00" : zone;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
        GatewayData.Merchant merchant = ctx.data.merchant(session.merchantId);

        JsonObject tx = new JsonObject();
        tx.addProperty("transactionStatus", APPROVED);
        tx.addProperty("transactionDate", format.format(new Date()));
        tx.addProperty("amountAuthorized", LoginService.string(request, "totalAmount"));
        tx.addProperty("paymentType", "CASH");
        tx.addProperty("applicationLabel", "CASH");
        tx.addProperty("clientTransactionTimeZone", zone);
        String merchantTxId = LoginService.string(request, "merchantTransactionID");
        tx.addProperty("merchantTransactionId", merchantTxId != null ? merchantTxId : "MT" + ctx.transactions.nextId());
        if (merchant != null) {
            tx.addProperty("merchantName", merchant.name);
            tx.addProperty("address1", merchant.addressFirst);
            tx.addProperty("address2", merchant.addressSecond);
            tx.addProperty("city", merchant.city);
        }
        tx.addProperty("userID", session.userId);
        tx.addProperty("merchantId", session.merchantId);
        for (String extra : new String[]{"itemDesc", "itemImage", "billID", "latitude", "longitude", "altitude"}) {
            tx.addProperty(extra, LoginService.string(request, extra));
        }
        ctx.transactions.add(tx);

        JsonObject reply = new JsonObject();
        reply.addProperty("requestStatus", String.valueOf(APPROVED));
        reply.addProperty("transactionID", tx.get("transactionId").getAsString());
        reply.addProperty("itemDesc", LoginService.string(request, "itemDesc"));
        reply.add("transactionDetail", tx);
        return reply;
    }
}
