/*
 * Sends a string body as an HTTP POST and hands back the status and the body. Each request is run
 * on a shared cached thread pool, and its result is posted to the main looper, with exactly one
 * receiver call per request. post never throws on I/O trouble: an IOException, such as a timeout,
 * becomes status 0 with null content, and an empty body also becomes null content.
 */
package com.prirerio.android.sdk.service;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts on a background thread with HttpURLConnection (so the process-wide CookieManager applies)
 * and delivers the result on the main thread.
 */
public class CLJsonHttpUtil implements ICLJsonHttpUtil {
    /**
     * Connect timeout of 15 s and read timeout of 60 s; either one expiring ends in the status 0
     * result.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;
    /**
     * A cached pool makes threads as needed and reuses them, so concurrent requests do not wait
     * for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void postAsStringAsync(String url, String body, ICLJsonHttpReceiver<String> receiver) {
        // Same as the headers overload, with no extra headers.
        postAsStringAsync(url, body, Collections.<String, String>emptyMap(), receiver);
    }

    @Override
    public void postAsStringAsync(final String url, final String body, final Map<String, String> headers,
                                  final ICLJsonHttpReceiver<String> receiver) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final CLJsonHttpResult<String> result = post(url, body, headers);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onJsonHttpResult(result);
                    }
                });
            }
        });
    }

    private static CLJsonHttpResult<String> post(String url, String body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the caller's headers, so a Content-Type in headers replaces it.
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty body.
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, so error bodies also reach the
            // receiver as content; a null error stream gives null content.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String content = in == null ? null : read(in);
            return new CLJsonHttpResult<>(status, content == null || content.isEmpty() ? null : content);
        } catch (IOException e) {
            return new CLJsonHttpResult<>(0, null);
        } finally {
            if (connection != null) {
                // Runs on every path, including after an exception.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8, whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
