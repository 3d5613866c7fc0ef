// Stand-in for the payment gateway's FORGOT_PASSWORD service (no session needed): a known user gets a reset mail
// (not really sent); an unknown one answers 5010.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class ForgotPasswordService implements GatewayService {
    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        GatewayData.User user = ctx.data.user(LoginService.string(request, "userID"));
        if (user == null || user.aggregatorId != null) {
            throw new GatewayError(LoginService.INVALID_LOGIN);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("email", user.email);
        return reply;
    }
}
