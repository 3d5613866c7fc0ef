// Stand-in for the payment gateway's HELP_MESSAGE service: accepts a non-empty message or
// answers 15001.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayError;
import server.gateway.GatewayService;
import server.gateway.Session;

public class HelpMessageService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        String message = LoginService.string(request, "helpMessageContent");
        if (message == null || message.trim().isEmpty()) {
            throw new GatewayError(15001);
        }
        return new JsonObject();
    }
}
