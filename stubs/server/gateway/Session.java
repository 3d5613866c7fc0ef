// Stand-in for the payment gateway: a logged-in session (key sent by the SDK in X-Session-Key).
package server.gateway;

public class Session {
    static final long IDLE_MILLIS = 30 * 60 * 1000L;

    public final String key;
    public final String userId;
    public final String merchantId;
    volatile long lastUsed = System.currentTimeMillis();

    Session(String key, String userId, String merchantId) {
        this.key = key;
        this.userId = userId;
        this.merchantId = merchantId;
    }
}
