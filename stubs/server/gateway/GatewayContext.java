// Stand-in for the payment gateway: what a service sees of the server and of the calling client.
package server.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class GatewayContext {
    public final GatewayServer server;
    public final GatewayData data;
    public final TransactionStore transactions;
    public final Gson gson = new Gson();
    /** The caller's clientID from /init (handshake mode), else null. */
    public final String clientId;
    /** The caller's aggregator (aggregator mode), else null. */
    public final String aggregatorId;

    GatewayContext(GatewayServer server, String clientId, String aggregatorId) {
        this.server = server;
        this.data = server.data;
        this.transactions = server.transactions;
        this.clientId = clientId;
        this.aggregatorId = aggregatorId;
    }

    public Session newSession(GatewayData.User user) {
        return server.newSession(user);
    }

    public JsonObject seed(String file) {
        return data.seed(file);
    }
}
