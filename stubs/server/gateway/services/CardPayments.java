// Stand-in for the payment gateway's card host: issuer card data (stubs/data/gateway-cards.json), parsing of
// the reader data sent in requestContainer, pending INIT_PAYMENT requests and the log of reversals. Used by the
// INIT_PAYMENT, START_PAYMENT, CONFIRM_SIGNATURE, TC_ADVICE and REVERSAL services.
package server.gateway.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;

final class CardPayments {
    static final int APPROVED = 100, REVERSED = 101, PENDING_SIGNATURE = 103, PENDING_TC_ADVICE = 105;
    static final int TRANSACTION_NOT_FOUND = 5043, TRANSACTION_REVERSED = 5126;

    /** Transaction request ids reversed so far (any gateway instance), in order. */
    static final List<Long> REVERSED_REQUESTS = Collections.synchronizedList(new ArrayList<Long>());
    /** INIT_PAYMENT requests per gateway instance, by transactionRequestID. */
    private static final Map<Object, Map<Long, JsonObject>> INITS = new WeakHashMap<>();

    private CardPayments() {
    }

    static synchronized Map<Long, JsonObject> inits(GatewayContext ctx) {
        Map<Long, JsonObject> m = INITS.get(ctx.server);
        if (m == null) INITS.put(ctx.server, m = new HashMap<>());
        return m;
    }

    static JsonObject seed(GatewayContext ctx) {
        return ctx.seed("gateway-cards.json");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long amount(JsonObject request) {
        try {
            return Math.round(Double.parseDouble(str(request, "totalAmount")));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject tx(GatewayContext ctx, JsonObject request) {
        JsonObject tx = ctx.transactions.get(String.valueOf(str(request, "transactionID")));
        if (tx == null) throw new GatewayError(TRANSACTION_NOT_FOUND);
        return tx;
    }

    /** Tags of the reader data: a swiped card's container DF9201 is opened; 57 (track 2) gives pan and expiry. */
    static Map<String, String> readerData(String hex) {
        Map<String, String> tags = new HashMap<>();
        if (hex == null) return tags;
        hex = hex.toUpperCase();
        parse(hex, tags);
        if (tags.containsKey("DF9201")) parse(tags.get("DF9201"), tags);
        String track2 = tags.get("57");
        if (track2 != null && track2.indexOf('D') > 0) {
            int d = track2.indexOf('D');
            tags.put("pan", track2.substring(0, d));
            tags.put("expiry", track2.substring(d + 1, d + 5));
        }
        String name = tags.get("5F20");
        if (name != null) tags.put("name", new String(bytes(name), StandardCharsets.ISO_8859_1).trim());
        String pinBlock = tags.get("99");
        if (pinBlock != null && pinBlock.length() > 2) {
            int len = Integer.parseInt(pinBlock.substring(1, 2), 16);
            tags.put("pin", pinBlock.substring(2, Math.min(pinBlock.length(), 2 + len)));
        }
        return tags;
    }

    private static void parse(String hex, Map<String, String> tags) {
        int i = 0;
        try {
            while (i + 4 <= hex.length()) {
                int start = i;
                i += 2;
                if ((Integer.parseInt(hex.substring(start, start + 2), 16) & 0x1F) == 0x1F) {
                    while ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x80) != 0) i += 2;
                    i += 2;
                }
                String tag = hex.substring(start, i);
                int len = Integer.parseInt(hex.substring(i, i + 2), 16) * 2;
                i += 2;
                tags.put(tag, hex.substring(i, i + len));
                i += len;
            }
        } catch (RuntimeException e) {
            // malformed tail: keep what was read
        }
    }

    static JsonObject card(GatewayContext ctx, String pan) {
        if (pan == null || !luhn(pan)) return null;
        for (JsonElement e : seed(ctx).getAsJsonArray("cards")) {
            if (pan.equals(str(e.getAsJsonObject(), "pan"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (d < 0 || d > 9) return false;
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The reply of a card service: status, transaction id and the stored transaction as transactionDetail. */
    static JsonObject reply(JsonObject tx) {
        JsonObject reply = new JsonObject();
        reply.addProperty("requestStatus", String.valueOf(tx.get("transactionStatus").getAsInt()));
        reply.addProperty("transactionID", str(tx, "transactionId"));
        reply.add("transactionDetail", tx);
        return reply;
    }
}
