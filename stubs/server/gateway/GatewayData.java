// Stand-in for the payment gateway's merchant/user/aggregator database, seeded from stubs/data/gateway.json.
package server.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayData {
    public List<Merchant> merchants = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Aggregator> aggregators = new ArrayList<>();
    public S3 s3;
    private final transient Map<String, JsonObject> seeds = new ConcurrentHashMap<>();

    public static class Merchant {
        public String merchantId, merchantRefNo, name, addressFirst, addressSecond, city;
        public JsonObject paymentCapability;
    }

    public static class User {
        public String userId, pin, merchantId, role, aggregatorId, email, mobileNo;
        public boolean active;
    }

    public static class Aggregator {
        public String aggregatorId, serverPublicKey, serverPrivateKey, clientPublicKey, clientPrivateKey;
    }

    public static class S3 {
        public String bucket, accessKey, secretKey, sessionToken;
    }

    static String dir() {
        return System.getProperty("gateway.data.dir", "stubs/data");
    }

    static GatewayData load() {
        GatewayData data = new Gson().fromJson(read("gateway.json"), GatewayData.class);
        return data;
    }

    static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(dir(), file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Another seed file of stubs/data, parsed once. */
    public JsonObject seed(String file) {
        return seeds.computeIfAbsent(file, f -> new Gson().fromJson(read(f), JsonObject.class));
    }

    public User user(String userId) {
        for (User u : users) {
            if (u.userId.equalsIgnoreCase(String.valueOf(userId))) {
                return u;
            }
        }
        return null;
    }

    public Merchant merchant(String merchantId) {
        for (Merchant m : merchants) {
            if (m.merchantId.equals(merchantId)) {
                return m;
            }
        }
        return null;
    }

    public Aggregator aggregator(String aggregatorId) {
        for (Aggregator a : aggregators) {
            if (a.aggregatorId.equalsIgnoreCase(String.valueOf(aggregatorId))) {
                return a;
            }
        }
        return null;
    }
}
