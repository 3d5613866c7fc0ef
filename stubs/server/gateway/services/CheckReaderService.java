// Stand-in for the payment gateway's CHECK_READER service: the status of a reader linked to the caller's merchant
// (readers in stubs/data/gateway-readers.json); 3030 when not linked, 3031 when suspended.
package server.gateway.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class CheckReaderService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        String serial = LoginService.string(request, "readerSerialNo");
        for (JsonElement e : ctx.seed("gateway-readers.json").getAsJsonArray("readers")) {
            JsonObject reader = e.getAsJsonObject();
            if (reader.get("serialNo").getAsString().equals(serial)
                    && session.merchantId.equals(reader.get("merchantId").getAsString())) {
                String status = reader.get("status").getAsString();
                if (status.equalsIgnoreCase("Suspended")) {
                    throw new GatewayError(3031);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("requestStatus", status);
                return reply;
            }
        }
        throw new GatewayError(3030);
    }
}
