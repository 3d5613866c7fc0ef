/*
 * Checks CLLoginHandler against one local gateway, which is started once for the whole class with
 * its URL and an S3 endpoint set as system properties. Handler builds the login handler as the app
 * does and exposes its application state. Its callbacks fill either responses or the single
 * activation slot. awaitAnswer idles the main looper until either callback fires or 30 seconds
 * pass, and loginAnswer then requires exactly one response. Local checks and offline or bad-key
 * cases answer synchronously. One test replaces the gateway with a throwaway HttpServer to send
 * handshake replies the SDK cannot use.
 */
package com.prirerio.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import server.gateway.GatewayCrypto;
import server.gateway.GatewayData;
import server.gateway.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class CLLoginHandlerTest {
    /**
     * No server is started here; only the text is checked, as the prefix of the bucket URL the
     * login stores.
     */
    private static final String S3 = "http://127.0.0.1:9/s3";
    private static GatewayServer gateway;

    @BeforeClass
    public static void startGateway() {
        gateway = GatewayServer.start(0);
        System.setProperty("prirerio.gateway.url", gateway.url());
        System.setProperty("prirerio.s3.endpoint", S3);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
        System.clearProperty("prirerio.gateway.url");
        System.clearProperty("prirerio.s3.endpoint");
    }

    /** The handler as the app builds it, plus a look at the SDK state. */
    static class Handler extends CLLoginHandler {
        /**
         * The activation array gives the anonymous callback a slot to write into.
         */
        Handler(final List<CLLoginResponse> responses, final String[] activation) {
            super(RuntimeEnvironment.getApplication(), new ICLLoginService() {
                @Override
                public void onLoginResponse(CLLoginResponse loginResponse) {
                    responses.add(loginResponse);
                }

                @Override
                public void onStartActivation(String message) {
                    activation[0] = message;
                }
            });
        }

        /**
         * Exposes the handler's protected applicationState so tests can check the session, the
         * user and the S3 token.
         */
        ICLApplicationState state() {
            return applicationState;
        }
    }

    private final List<CLLoginResponse> responses = new ArrayList<>();
    private final String[] activation = new String[1];
    /**
     * JUnit creates a new instance for each test, so responses and activation start out empty
     * every time.
     */
    private final Handler handler = new Handler(responses, activation);

    private void awaitAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Stops at either callback or at the deadline, without failing on timeout. loginAnswer's
        // size check catches a missing answer.
        while (responses.isEmpty() && activation[0] == null && System.currentTimeMillis() < end) {
            // Idling runs the callbacks that were posted to the main looper; the sleep gives the
            // network thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private CLLoginResponse loginAnswer() throws InterruptedException {
        awaitAnswer();
        // Requiring exactly one response also catches a duplicate answer.
        assertEquals(1, responses.size());
        return responses.get(0);
    }

    @Test
    public void seededUserLogsInAndSessionIsKept() throws Exception {
        handler.doLogin("KASIR01", "123456");

        CLLoginResponse response = loginAnswer();
        assertTrue(response.getMessage(), response.isSuccess());
        assertEquals(text(R.string.login_success_info), response.getMessage());
        assertEquals("Toko Belrero Sentosa", response.getMerchant().getName());
        assertNotNull(handler.state().getSessionKey());
        // The uppercase login name is stored as the lowercase id "kasir01".
        assertEquals("kasir01", handler.state().getUser().getUserId());
        // The bucket URL is the S3 endpoint property followed by "/prirerio-items".
        assertEquals(S3 + "/prirerio-items", handler.state().getAWSS3Token().getS3BucketUrl());
    }

    @Test
    public void wrongPinGetsGatewayErrorText() throws Exception {
        handler.doLogin("kasir01", "000000");

        CLLoginResponse response = loginAnswer();
        assertFalse(response.isSuccess());
        assertEquals(text(R.string.invalid_login_message), response.getMessage());
    }

    @Test
    public void accountNeedingActivationStartsActivation() throws Exception {
        // kasir02 needs activation, so the gateway's answer goes to onStartActivation and not to
        // onLoginResponse.
        handler.doLogin("kasir02", "123456");

        awaitAnswer();
        assertEquals(text(R.string.user_is_not_active_message), activation[0]);
        assertTrue(responses.isEmpty());
    }

    @Test
    public void noNetworkGetsNoNetworkMessage() {
        ConnectivityManager manager = (ConnectivityManager) handler.state().getCurrentContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network makes the handler treat the device as offline. The finally
        // restores the network, so later tests still have it.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            handler.doLogin("kasir01", "123456");
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
        // Checked right away: the no-network answer arrives before doLogin returns.
        assertEquals(1, responses.size());
        assertEquals(text(R.string.no_network_connection), responses.get(0).getMessage());
    }

    @Test
    public void aggregatorLogsIn() throws Exception {
        GatewayData.Aggregator aggregator = gateway.data().aggregator("agg01");
        // The aggregator login takes the server public key, the client private key, the user id
        // and the aggregator id, in that order.
        handler.doLogin(aggregator.serverPublicKey, aggregator.clientPrivateKey, "AggUser01", "AGG01");

        CLLoginResponse response = loginAnswer();
        assertTrue(response.getMessage(), response.isSuccess());
        // The user id comes back in lowercase here too.
        assertEquals("agguser01", handler.state().getUser().getUserId());
        assertNotNull(handler.state().getSessionKey());
    }

    @Test
    public void malformedAggregatorKeyIsAnsweredAtOnce() {
        // Keys that cannot be parsed are rejected before any request is sent.
        handler.doLogin("<RSAKeyValue>not a key</RSAKeyValue>", "<RSAKeyValue/>", "AggUser01", "AGG01");
        assertEquals(1, responses.size());
        assertEquals(text(R.string.decrypt_process_failed), responses.get(0).getMessage());
    }

    /** A handshake reply with an error code the SDK has no branch for, or without the server key, still ends the login. */
    @Test
    public void handshakeErrorOrMissingKeyEndsLogin() throws Exception {
        String serverKey = GatewayCrypto.toXml((RSAPublicKey) GatewayCrypto.newKeyPair().getPublic());
        // The first reply has a valid server key but error code 3020. The second has no "pkXML" at
        // all, so the SDK cannot finish the handshake.
        String[] replies = {"{\"pkXML\":\"" + serverKey + "\",\"error\":{\"code\":3020}}", "{\"clientID\":\"c1\"}"};
        int[] expected = {R.string.handshake_failed_info, R.string.decrypt_process_failed};
        for (int i = 0; i < replies.length; i++) {
            String reply = replies[i];
            HttpServer init = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            init.createContext("/", exchange -> {
                try {
                    // Reads the client's "pkXML" from the request, so the reply can be sealed for
                    // that client.
                    String request = GatewayCrypto.aesDecrypt(GatewayCrypto.ZERO_KEY,
                            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    String pkXml = new Gson().fromJson(request, JsonObject.class).get("pkXML").getAsString();
                    byte[] body = GatewayCrypto.seal(GatewayCrypto.publicFromXml(pkXml), reply).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } catch (GeneralSecurityException e) {
                    // A request that fails to decrypt gets 400 with no body.
                    exchange.sendResponseHeaders(400, -1);
                }
                exchange.close();
            });
            init.start();
            // Points the SDK at this server for this iteration only; the finally restores the
            // shared gateway URL.
            System.setProperty("prirerio.gateway.url", "http://127.0.0.1:" + init.getAddress().getPort());
            try {
                new Handler(responses, activation).doLogin("kasir01", "123456");
                awaitAnswer();
            } finally {
                init.stop(0);
                System.setProperty("prirerio.gateway.url", gateway.url());
            }
            assertEquals(text(expected[i]), loginAnswer().getMessage());
            // Cleared so the next iteration's loginAnswer again expects exactly one response.
            responses.clear();
        }
    }

    /** Each check in order, answered at once without a request. */
    @Test
    public void validationOrder() {
        // Checks in order: both fields empty, user empty, PIN empty, "ka" (2 characters, below
        // three) and "12345" (5 digits, below six).
        String[][] cases = {{"", ""}, {"", "123456"}, {"kasir01", ""}, {"ka", "123456"}, {"kasir01", "12345"}};
        int[] expected = {R.string.username_and_pin_mandatory, R.string.username_is_mandatory,
                R.string.password_is_mandatory, R.string.username_less_than_three, R.string.password_less_than_six};
        for (int i = 0; i < cases.length; i++) {
            handler.doLogin(cases[i][0], cases[i][1]);
            // Read without waiting, because every validation failure answers synchronously.
            assertEquals(text(expected[i]), responses.get(i).getMessage());
            assertFalse(responses.get(i).isSuccess());
        }
        String[][] aggregatorCases = {{"", "", "", ""}, {"", "k", "u", "a"}, {"k", "k", "", "a"},
                {"k", "k", "u", ""}};
        int[] aggregatorExpected = {R.string.aggregator_login_data_mandatory, R.string.server_public_key_is_mandatory,
                R.string.mobile_user_id_is_mandatory,
                R.string.aggregator_id_is_mandatory};
        for (int i = 0; i < aggregatorCases.length; i++) {
            String[] c = aggregatorCases[i];
            handler.doLogin(c[0], c[1], c[2], c[3]);
            // responses keeps growing across both loops, so aggregator answers start at index
            // cases.length, which is 5.
            assertEquals(text(aggregatorExpected[i]), responses.get(cases.length + i).getMessage());
        }
    }

    @Test
    public void errorCodesMapToMessages() {
        assertEquals(R.string.connection_error_message, CLErrorStatus.getErrorStatusByCode(8094));
        // A code with no mapping gives 0, meaning no string resource.
        assertEquals(0, CLErrorStatus.getErrorStatusByCode(1234));
    }
}
