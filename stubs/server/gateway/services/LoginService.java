// Stand-in for the payment gateway's LOGIN service: user id + PIN against the seeded users.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class LoginService implements GatewayService {
    static final int INVALID_LOGIN = 5010;
    static final int USER_NOT_ACTIVE = 5015;

    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        GatewayData.User user = ctx.data.user(string(request, "userID"));
        if (user == null || user.aggregatorId != null || !user.pin.equals(string(request, "userPIN"))) {
            throw new GatewayError(INVALID_LOGIN);
        }
        return loggedIn(ctx, user);
    }

    static JsonObject loggedIn(GatewayContext ctx, GatewayData.User user) {
        Session created = ctx.newSession(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("sessionKey", created.key);
        reply.addProperty("oAuthToken", "oauth-" + created.key.substring(0, 16));
        if (!user.active) {
            reply.add("error", new GatewayError(USER_NOT_ACTIVE).toReply().get("error"));
        }
        return reply;
    }

    static String string(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : null;
    }
}
