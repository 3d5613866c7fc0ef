// Stand-in for the payment gateway's INIT_PAYMENT service: checks that the reader is linked to the caller's merchant and
// the amount, then opens a transaction request (transactionRequestID) that START_PAYMENT or REVERSAL refer to.
package server.gateway.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class InitPaymentService implements GatewayService {
    static final int READER_NOT_LINKED = 3030, BELOW_LIMIT = 5123;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        String serial = CardPayments.str(request, "readerSerialNo");
        boolean linked = false;
        for (JsonElement r : CardPayments.seed(ctx).getAsJsonArray("readers")) {
            JsonObject reader = r.getAsJsonObject();
            linked |= reader.get("serial").getAsString().equals(serial) && reader.get("merchantId").getAsString().equals(session.merchantId);
        }
        if (!linked) throw new GatewayError(READER_NOT_LINKED);
        if (CardPayments.amount(request) <= 0) throw new GatewayError(BELOW_LIMIT);

        long requestId = ctx.transactions.nextId();
        JsonObject init = request.deepCopy();
        init.addProperty("userID", session.userId);
        CardPayments.inits(ctx).put(requestId, init);
        JsonObject reply = new JsonObject();
        reply.addProperty("transactionRequestID", requestId);
        return reply;
    }
}
