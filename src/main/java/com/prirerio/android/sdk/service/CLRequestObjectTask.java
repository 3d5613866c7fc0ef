/*
 * Sends one request object to the gateway as an RSA/AES envelope and turns the asynchronous reply
 * into exactly one callback. doPost builds the URL, encrypts the JSON, adds identity headers from
 * headers() and posts through the given ICLJsonHttpUtil. The receiver then checks the status,
 * decrypts, and parses the reply into the type found by replyType. The same CLKeyJCE serves both
 * directions: its RSA public key seals the request, and its client private key opens the reply.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * One encrypted /process request. The reply is decrypted, parsed to T and dispatched on the main
 * thread: 200 → onSuccess, 401/403 → onUnauthorized, anything else → onFailed, an undecryptable
 * 200 reply → onDecryptFailed (onFailed by default).
 */
public abstract class CLRequestObjectTask<T> extends BaseRequestTask<T> {
    /**
     * Appended to the host URL by doPost; kept package-visible so code in this package can share
     * it.
     */
    static final String PROCESS_ROUTE = "/process";

    public CLRequestObjectTask(String url) {
        super(url);
    }

    protected abstract void onSuccess(T result);

    protected abstract void onUnauthorized(int httpStatusCode, T result);

    protected void onDecryptFailed(int httpStatusCode) {
        onFailed(httpStatusCode);
    }

    /**
     * @param token the session key (may be null)
     * @param route the host URL; "/process" is added unless already there
     */
    @Override
    protected void doPost(ICLJsonHttpUtil jsonHttpUtil, String token, String route, Object request,
                          final CLKeyJCE keyJCE) {
        // A route already ending in /process is used as is; any other route gets /process
        // appended, so the suffix is never doubled.
        String url = route.endsWith(PROCESS_ROUTE) ? route : route + PROCESS_ROUTE;
        String body;
        try {
            body = CLEncryptionUtil.doEnvelopeEncrypt(JSONFactory.toJson(request), keyJCE.getRsaPublicKey());
        } catch (Exception e) {
            // Status 0 marks a failure before anything was sent, such as a serialization or
            // encryption error, so no request goes out.
            onFailed(0);
            return;
        }
        jsonHttpUtil.postAsStringAsync(url, body, headers(token, keyJCE), new ICLJsonHttpReceiver<String>() {
            @Override
            public void onJsonHttpResult(CLJsonHttpResult<String> result) {
                int status = result.getHttpStatusCode();
                // Auth statuses are checked first, so a 401 or 403 never reaches onFailed; their
                // bodies are not parsed, hence the null result.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                    onUnauthorized(status, null);
                } else if (status != HttpURLConnection.HTTP_OK || result.getContent() == null) {
                    onFailed(status);
                } else {
                    T reply;
                    try {
                        // The body is an envelope sealed for this client; it is opened with the
                        // same keyJCE, and the JSON is parsed to the resolved reply type.
                        reply = JSONFactory.gson().fromJson(
                                CLEncryptionUtil.doEnvelopeDecrypt(result.getContent(), keyJCE), replyType());
                    } catch (Exception e) {
                        // Decryption and parse errors both land here, always with status 200; the
                        // return keeps onSuccess from running without a reply.
                        onDecryptFailed(status);
                        return;
                    }
                    onSuccess(reply);
                }
            }
        });
    }

    /**
     * Reads the type argument from the direct superclass of the runtime class, so T resolves when
     * the concrete class extends CLRequestObjectTask with a concrete argument, for example an
     * anonymous subclass.
     */
    private Type replyType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A raw or otherwise non-parameterized superclass falls back to the general DTO type.
        return JSONServiceDTO.class;
    }

    /**
     * X-Session-Key, and the client identity: X-Aggregator-Id + X-Mobile-User-Id in aggregator
     * mode, else X-Client-Id (the clientID from the handshake).
     */
    static Map<String, String> headers(String sessionKey, CLKeyJCE keyJCE) {
        // Headers are rebuilt on each call; a null session key simply leaves X-Session-Key out.
        Map<String, String> headers = new HashMap<>();
        if (sessionKey != null) {
            headers.put("X-Session-Key", sessionKey);
        }
        // Aggregator identity takes precedence: when an aggregator id is set, X-Client-Id is not
        // sent, and with neither id only the session key can go out.
        if (keyJCE.getAggregatorId() != null) {
            headers.put("X-Aggregator-Id", keyJCE.getAggregatorId());
            headers.put("X-Mobile-User-Id", keyJCE.getMobileUserId());
        } else if (keyJCE.getClientId() != null) {
            headers.put("X-Client-Id", keyJCE.getClientId());
        }
        return headers;
    }
}
