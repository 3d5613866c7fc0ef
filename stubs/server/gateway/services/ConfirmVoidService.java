// Stand-in for the payment gateway's CONFIRM_VOID service: a supervisor (userAdmin + userPIN) voids an approved
// transaction of the caller's merchant; the stored transaction becomes VOIDED (102) with voidedDate/voidedBy.
package server.gateway.services;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class ConfirmVoidService implements GatewayService {
    static final int VOIDED = 102, REVERSED = 101;

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        GatewayData.User admin = ctx.data.user(LoginService.string(request, "userAdmin"));
        if (admin == null || !session.merchantId.equals(admin.merchantId)
                || !admin.pin.equals(LoginService.string(request, "userPIN"))) {
            throw new GatewayError(5034);   // wrong supervisor name or password
        }
        if (!"admin".equals(admin.role)) {
            throw new GatewayError(5035);   // not authorised to void
        }
        JsonObject tx = SalesHistoryDetailService.merchantTransaction(ctx, session, request);
        synchronized (tx) {
            int status = tx.has("transactionStatus") ? tx.get("transactionStatus").getAsInt() : 0;
            if (status == REVERSED) {
                throw new GatewayError(5126);
            }
            if (status != VOIDED) {
                if (status != 100 && status != 105 || "CASH".equalsIgnoreCase(LoginService.string(tx, "paymentType"))) {
                    throw new GatewayError(5043);   // only approved card payments can be voided
                }
                String zone = LoginService.string(request, "clientTransactionTimeZone");
                tx.addProperty("transactionStatus", VOIDED);
                tx.addProperty("voidedDate", OffsetDateTime.now(ZoneOffset.of(zone != null ? zone : "+07:00"))
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                tx.addProperty("voidedBy", admin.userId);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("requestStatus", String.valueOf(VOIDED));
            reply.add("transactionDetail", tx.deepCopy());
            return reply;
        }
    }
}
