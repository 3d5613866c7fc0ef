// Stand-in for the payment gateway's SALES_HISTORY_DETAIL service: one transaction of the caller's merchant as
// transactionDetail, plus the fields stored with it that the reply carries at top level (itemDesc, itemImage, ...).
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class SalesHistoryDetailService implements GatewayService {
    private static final String[] TOP_LEVEL = {"itemDesc", "itemImage", "signatureImage", "email", "mobileNo",
            "rememberEmail", "rememberMobileNo", "qrCodeContent", "bankSetting"};

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject tx = merchantTransaction(ctx, session, request);
        JsonObject reply = new JsonObject();
        reply.add("transactionDetail", tx.deepCopy());
        for (String name : TOP_LEVEL) {
            if (tx.has(name)) {
                reply.add(name, tx.get(name).deepCopy());
            }
        }
        return reply;
    }

    /** The request's transactionID if it belongs to the session's merchant, else error 5043. */
    static JsonObject merchantTransaction(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject tx = ctx.transactions.get(String.valueOf(LoginService.string(request, "transactionID")));
        if (tx == null || !session.merchantId.equals(LoginService.string(tx, "merchantId"))) {
            throw new GatewayError(5043);
        }
        return tx;
    }
}
