package com.prirerio.android.sdk;

/**
 * Outcome of one gateway request, called on the main thread.
 */
public interface CLServiceCallback<T, R> {
    /** HTTP 200 with an error in the reply. */
    void onServiceError(T dto, R response);

    /** HTTP 200 without error. */
    void onServiceSuccess(T dto, R response);

    /** HTTP 401 (or 403). */
    void onServiceUnauthorized(R response);

    /** Any other status, or no usable reply. */
    void onServiceFailed(R response);
}
