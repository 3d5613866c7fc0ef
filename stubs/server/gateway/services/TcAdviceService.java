// Stand-in for the payment gateway's TC_ADVICE service: the reader's final advice approves a transaction pending TC
// advice (repeats answer with the current status).
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class TcAdviceService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject tx = CardPayments.tx(ctx, request);
        int status = tx.get("transactionStatus").getAsInt();
        if (status == CardPayments.PENDING_TC_ADVICE) {
            tx.addProperty("transactionStatus", CardPayments.APPROVED);
        } else if (status != CardPayments.APPROVED) {
            throw new GatewayError(CardPayments.TRANSACTION_NOT_FOUND);
        }
        return CardPayments.reply(tx);
    }
}
