package com.prirerio.android.sdk;

/**
 * Callback of the payment models; same outcomes as CLServiceCallback.
 */
public interface CLServiceCallbackPayment<T, R> extends CLServiceCallback<T, R> {
}
