// Stand-in for the payment gateway's transaction database (in memory, JSONTransaction field names).
package server.gateway;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class TransactionStore {
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Stores tx, assigning "transactionId" when absent; returns it. */
    public synchronized JsonObject add(JsonObject tx) {
        if (!tx.has("transactionId")) {
            tx.addProperty("transactionId", String.valueOf(nextId()));
        }
        transactions.put(tx.get("transactionId").getAsString(), tx);
        return tx;
    }

    public synchronized JsonObject get(String transactionId) {
        return transactions.get(transactionId);
    }

    public synchronized List<JsonObject> all() {
        return new ArrayList<>(transactions.values());
    }
}
