// Stand-in for the payment gateway's SALES_HISTORY service: the caller's own transactions, newest first, filtered by
// the search terms (each non-empty term must occur in some field), one page (pagingNo from 1) with the totals.
package server.gateway.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class SalesHistoryService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        int page = request.has("pagingNo") ? request.get("pagingNo").getAsInt() : 1;
        int size = request.has("itemsPerPage") ? request.get("itemsPerPage").getAsInt() : 5;
        if (page < 1 || size < 1) {
            throw new GatewayError(2012);
        }
        List<JsonObject> found = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject tx : ctx.transactions.all()) {
            if (session.userId.equalsIgnoreCase(LoginService.string(tx, "userID")) && matches(tx, request)) {
                found.add(tx);
                String amount = LoginService.string(tx, "amountAuthorized");
                if (amount != null && tx.has("transactionStatus") && tx.get("transactionStatus").getAsInt() == 100) {
                    total = total.add(new BigDecimal(amount));
                }
            }
        }
        Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userID", session.userId);
        reply.addProperty("pagingNo", page);
        reply.addProperty("itemsPerPage", size);
        reply.addProperty("hasMore", found.size() > page * size);
        reply.addProperty("totalAmount", total.toPlainString());
        reply.addProperty("totalTransactionCount", found.size());
        reply.add("transactionList", list);
        return reply;
    }

    private static boolean matches(JsonObject tx, JsonObject request) {
        if (!request.has("searchString") || !request.get("searchString").isJsonArray()) {
            return true;
        }
        for (JsonElement term : request.getAsJsonArray("searchString")) {
            if (term.isJsonNull() || term.getAsString().trim().isEmpty()) {
                continue;
            }
            boolean hit = false;
            for (Map.Entry<String, JsonElement> field : tx.entrySet()) {
                hit |= field.getValue().isJsonPrimitive() && field.getValue().getAsString().toLowerCase()
                        .contains(term.getAsString().trim().toLowerCase());
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }
}
