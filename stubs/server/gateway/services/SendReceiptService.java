// Stand-in for the payment gateway's SEND_RECEIPT service: checks the addresses and records them (and the
// remember flags) on the stored transaction (no mail or SMS is sent).
package server.gateway.services;

import com.google.gson.JsonObject;

import java.util.Objects;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class SendReceiptService implements GatewayService {
    static final int TRANSACTION_NOT_FOUND = 5043;
    static final int INVALID_MOBILE_NUMBER = 5114;
    static final int INVALID_EMAIL = 5115;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        JsonObject tx = ctx.transactions.get(String.valueOf(LoginService.string(request, "transactionID")));
        if (tx == null || !Objects.equals(session.merchantId, LoginService.string(tx, "merchantId"))) {
            throw new GatewayError(TRANSACTION_NOT_FOUND);
        }
        String email = LoginService.string(request, "email");
        String mobileNo = LoginService.string(request, "mobileNo");
        boolean hasEmail = email != null && !email.isEmpty();
        boolean hasMobile = mobileNo != null && !mobileNo.isEmpty();
        if (hasEmail && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new GatewayError(INVALID_EMAIL);
        }
        if (hasMobile && !mobileNo.matches("\\+?[0-9]{8,15}")) {
            throw new GatewayError(INVALID_MOBILE_NUMBER);
        }
        if (!hasEmail && !hasMobile) {
            throw new GatewayError(INVALID_EMAIL);
        }
        synchronized (tx) {
            // Kept on the transaction under the names SALES_HISTORY_DETAIL hands back.
            for (String name : new String[]{"email", "mobileNo", "rememberEmail", "rememberMobileNo"}) {
                tx.add(name, request.get(name));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("transactionID", tx.get("transactionId").getAsString());
        return reply;
    }
}
