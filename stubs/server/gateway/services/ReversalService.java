// Stand-in for the payment gateway's REVERSAL service. Mode "S" cancels a transaction request (and the sale started from
// it); a request the host never saw is acknowledged too. Mode "V" undoes an unfinished void. A second reversal answers
// 5126 (already reversed).
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class ReversalService implements GatewayService {
    /** Transaction request ids reversed so far (all gateway instances of this JVM), in order. */
    public static java.util.List<Long> reversedRequests() {
        return CardPayments.REVERSED_REQUESTS;
    }

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject reply = new JsonObject();
        if ("V".equalsIgnoreCase(CardPayments.str(request, "reversalMode"))) {
            JsonObject tx = CardPayments.tx(ctx, request);
            tx.addProperty("transactionStatus", CardPayments.APPROVED);
            tx.remove("voidedDate");
            tx.remove("voidedBy");
            return CardPayments.reply(tx);
        }
        long requestId = request.get("transactionRequestID").getAsLong();
        JsonObject init = CardPayments.inits(ctx).get(requestId);
        if (init != null) {
            if (init.has("reversed")) throw new GatewayError(CardPayments.TRANSACTION_REVERSED);
            init.addProperty("reversed", true);
            JsonObject tx = init.has("transactionId") ? ctx.transactions.get(init.get("transactionId").getAsString()) : null;
            if (tx != null) tx.addProperty("transactionStatus", CardPayments.REVERSED);
        }
        CardPayments.REVERSED_REQUESTS.add(requestId);
        reply.addProperty("requestStatus", String.valueOf(CardPayments.REVERSED));
        reply.addProperty("transactionRequestID", requestId);
        return reply;
    }
}
