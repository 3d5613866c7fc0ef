// Stand-in for the payment gateway: a failure answered as {"error":{"code":..}} (a CLErrorStatus code).
package server.gateway;

import com.google.gson.JsonObject;

public class GatewayError extends RuntimeException {
    public final int code;
    public final String hostResponseCode;
    public final String responseContainer;

    public GatewayError(int code) {
        this(code, null, null);
    }

    public GatewayError(int code, String hostResponseCode, String responseContainer) {
        super("gateway error " + code);
        this.code = code;
        this.hostResponseCode = hostResponseCode;
        this.responseContainer = responseContainer;
    }

    /** The reply DTO for this error. */
    public JsonObject toReply() {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("hostResponseCode", hostResponseCode);
        error.addProperty("responseContainer", responseContainer);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }
}
