/*
 * Callback with two outcomes, success or failure, carrying no result data.
 */
package com.belrero.manager.listener;

public interface SimpleListener {
    void onSuccess();
    void onFailed();
}
