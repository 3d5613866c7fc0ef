/*
 * Stand-in for the Prirerio payment gateway (real host https://gateway.example/pgw/api/v1, which the
 * SDK's CLPropertiesHolder keeps as default; -Dprirerio.gateway.url=<url()> points the SDK here).
 * Serves POST .../init (handshake) and POST .../process (every service, chosen by the DTO's serviceName;
 * services are registered in services/Services.java).
 *
 * Decided open points of the handshake and encryption (the SDK's CLEncryptionUtil/CLRequestObjectTask do the same):
 * - AES: AES/CBC/PKCS5Padding, key = 64 hex chars (32 bytes), fresh random 16-byte IV per message,
 *   cipher text = Base64(IV || ciphertext), UTF-8 plain text.
 * - RSA: 2048-bit, RSA/ECB/PKCS1Padding, Base64; only 64-hex AES keys are RSA-encrypted.
 * - XML keys: .NET RSAKeyValue (Modulus, Exponent; private adds P, Q, DP, DQ, InverseQ, D), Base64.
 * - Envelope: RSA(recipient public key, K) + "|" + AES(K, json), fresh K per message, used for the
 *   /init reply and every /process request and reply. The /init request is AES(zero key, json).
 * - Client identification on /process: header X-Client-Id (clientID from /init) or, in aggregator
 *   mode, X-Aggregator-Id + X-Mobile-User-Id (keys seeded per aggregator in gateway.json).
 * - Session key: header X-Session-Key; every successful reply carries "sessionKey".
 * - OAuth token: issued by LOGIN, never sent back. REQUEST_TOKEN is not part of login (9010).
 * - Needs activation: LOGIN answers error 5015 together with sessionKey and oAuthToken.
 * - Login merchant: QUERY_LOGIN_PARAM field "merchant" {name, addressFirst, addressSecond, city}.
 * - Dates: "yyyy-MM-dd HH:mm:ss" in the client's zone (clientTransactionTimeZone "+07:00").
 * - HTTP: 200 = encrypted DTO (success or {"error":{"code":n}}, CLErrorStatus codes only);
 *   401 = no/unknown/expired session or unknown client; 400 = undecryptable request. The SDK treats
 *   403 like 401. rememberEmail/rememberMobileNo travel as "true"/"false" strings.
 * - Payload names (JSONServiceDTO fields): cash/init send totalAmount, transactionType, latitude/longitude/
 *   altitude, clientTransactionTimeZone, itemDesc, itemImage (S3 key), billID, merchantTransactionID (+ init:
 *   verificationMode, readerSerialNo, deviceTypeEnum); payment replies carry requestStatus (the status code),
 *   transactionID, transactionRequestID (init) and transactionDetail (JSONTransaction). Confirm sends
 *   transactionID + signatureImage. History sends pagingNo (from 1), itemsPerPage, searchString[2] and gets
 *   hasMore, totalAmount, totalTransactionCount, transactionList.
 */
package server.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import server.gateway.services.Services;

public class GatewayServer {
    final GatewayData data = GatewayData.load();
    final TransactionStore transactions = new TransactionStore();
    private final Map<String, GatewayService> services = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, PublicKey> clients = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final KeyPair serverKeys;
    private HttpServer http;

    private GatewayServer() throws GeneralSecurityException {
        serverKeys = GatewayCrypto.newKeyPair();
        Services.register(services);
    }

    public static GatewayServer start(int port) {
        try {
            GatewayServer server = new GatewayServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/pgw/api/v1";
    }

    public void stop() {
        http.stop(0);
    }

    public TransactionStore transactions() {
        return transactions;
    }

    public GatewayData data() {
        return data;
    }

    Session newSession(GatewayData.User user) {
        Session session = new Session(GatewayCrypto.newHexKey(), user.userId, user.merchantId);
        sessions.put(session.key, session);
        return session;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 404;
        String reply = "";
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/init")) {
                reply = init(body);
                status = 200;
            } else if (path.endsWith("/process")) {
                reply = process(exchange, body);
                status = reply == null ? 401 : 200;
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String init(String body) throws GeneralSecurityException {
        JsonObject request = gson.fromJson(GatewayCrypto.aesDecrypt(GatewayCrypto.ZERO_KEY, body), JsonObject.class);
        PublicKey clientKey = GatewayCrypto.publicFromXml(request.get("pkXML").getAsString());
        String clientId = UUID.randomUUID().toString();
        clients.put(clientId, clientKey);
        JsonObject reply = new JsonObject();
        reply.addProperty("pkXML", GatewayCrypto.toXml((RSAPublicKey) serverKeys.getPublic()));
        reply.addProperty("clientID", clientId);
        reply.addProperty("clientSecret", GatewayCrypto.newHexKey());
        return GatewayCrypto.seal(clientKey, reply.toString());
    }

    /** Returns the sealed reply, or null for HTTP 401. */
    private String process(HttpExchange exchange, String body) throws GeneralSecurityException {
        String clientId = exchange.getRequestHeaders().getFirst("X-Client-Id");
        String aggregatorId = exchange.getRequestHeaders().getFirst("X-Aggregator-Id");
        PrivateKey ownKey = serverKeys.getPrivate();
        PublicKey clientKey = clientId == null ? null : clients.get(clientId);
        if (aggregatorId != null) {
            GatewayData.Aggregator aggregator = data.aggregator(aggregatorId);
            if (aggregator == null) {
                return null;
            }
            ownKey = GatewayCrypto.privateFromXml(aggregator.serverPrivateKey);
            clientKey = GatewayCrypto.publicFromXml(aggregator.clientPublicKey);
        }
        if (clientKey == null) {
            return null;
        }
        JsonObject request = gson.fromJson(GatewayCrypto.open(ownKey, body), JsonObject.class);
        String name = request.has("serviceName") ? request.get("serviceName").getAsString() : "";
        GatewayService service = services.get(name);
        Session session = session(exchange.getRequestHeaders().getFirst("X-Session-Key"));
        if (service != null && service.needsSession() && session == null) {
            return null;
        }
        JsonObject reply;
        try {
            if (service == null) {
                throw new GatewayError(9010);
            }
            reply = service.handle(new GatewayContext(this, clientId, aggregatorId), session, request);
            if (session != null && !reply.has("error") && !reply.has("sessionKey")) {
                reply.addProperty("sessionKey", session.key);
            }
        } catch (GatewayError e) {
            reply = e.toReply();
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new GatewayError(10001).toReply();
        }
        return GatewayCrypto.seal(clientKey, reply.toString());
    }

    private Session session(String key) {
        Session session = key == null ? null : sessions.get(key);
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastUsed > Session.IDLE_MILLIS) {
            return null;
        }
        session.lastUsed = now;
        return session;
    }

    public static void main(String[] args) {
        GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("gateway stand-in at " + server.url());
    }
}
