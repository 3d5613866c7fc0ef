// Stand-in for the payment gateway's INIT_PAYMENT service: checks the reader as CHECK_READER does (linked to the caller's
// merchant, not suspended) and the amount, then opens a transaction request (transactionRequestID) that START_PAYMENT or
// REVERSAL refer to.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class InitPaymentService implements GatewayService {
    static final int BELOW_LIMIT = 5123;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        new CheckReaderService().handle(ctx, session, request); // 3030 not linked to the merchant, 3031 suspended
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
