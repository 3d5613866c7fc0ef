package com.prirerio.android.sdk.help;

/**
 * Sends a help message from the logged-in user to the gateway.
 */
public interface ICLHelpHandler {
    void doSendMessage(String message);
}
