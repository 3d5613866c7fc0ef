// Stand-in for the payment gateway's CONFIRM_SIGNATURE service: attaches the cardholder's signature (SVG) to a transaction
// pending signature, which then waits for TC advice.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class ConfirmSignatureService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject tx = CardPayments.tx(ctx, request);
        String svg = CardPayments.str(request, "signatureImage");
        if (tx.get("transactionStatus").getAsInt() != CardPayments.PENDING_SIGNATURE || svg == null || !svg.contains("<svg")) {
            throw new GatewayError(CardPayments.TRANSACTION_NOT_FOUND);
        }
        tx.addProperty("signatureImage", svg);
        tx.addProperty("transactionStatus", CardPayments.PENDING_TC_ADVICE);
        return CardPayments.reply(tx);
    }
}
