package com.prirerio.android.sdk.service;

import java.util.Map;

/**
 * Asynchronous HTTP POST of a text body; results arrive on the main thread.
 */
public interface ICLJsonHttpUtil {
    void postAsStringAsync(String url, String body, ICLJsonHttpReceiver<String> receiver);

    void postAsStringAsync(String url, String body, Map<String, String> headers, ICLJsonHttpReceiver<String> receiver);
}
