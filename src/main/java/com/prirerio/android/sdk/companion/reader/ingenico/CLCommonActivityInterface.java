package com.prirerio.android.sdk.companion.reader.ingenico;

/**
 * Receives the reader state carried by the PclService STATE_CHANGED broadcast ("CONNECTED" or another state).
 */
interface CLCommonActivityInterface {
    void onStateChanged(String state);
}
