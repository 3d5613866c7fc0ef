// Stand-in for the payment gateway's AGGREGATOR_LOGIN service: a mobile user of the calling aggregator.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class AggregatorLoginService implements GatewayService {
    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        if (ctx.aggregatorId == null) {
            throw new GatewayError(5129);
        }
        GatewayData.User user = ctx.data.user(LoginService.string(request, "userID"));
        if (user == null || !ctx.aggregatorId.equalsIgnoreCase(user.aggregatorId)) {
            throw new GatewayError(LoginService.INVALID_LOGIN);
        }
        return LoginService.loggedIn(ctx, user);
    }
}
