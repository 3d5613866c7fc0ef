// Stand-in for the payment gateway: one /process service (selected by the DTO's serviceName).
package server.gateway;

import com.google.gson.JsonObject;

public interface GatewayService {
    /**
     * Answers one decrypted request. The returned DTO is sent encrypted with HTTP 200; the server adds
     * "sessionKey" to replies without "error". Fail with {@code throw new GatewayError(code)}.
     *
     * @param session the caller's session; null only when {@link #needsSession()} is false
     */
    JsonObject handle(GatewayContext ctx, Session session, JsonObject request);

    /** False for services allowed without a session (LOGIN, AGGREGATOR_LOGIN, FORGOT_PASSWORD). */
    default boolean needsSession() {
        return true;
    }
}
