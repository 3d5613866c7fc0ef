/*
 * Events CLBridgeServer raises as its loopback link opens, receives, writes and closes.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

interface ICLBridgerServerCallback {

    void onClientIsReady();

    void onClientReceive(String response);

    void onClientReadyTobeClosed();

    void onBridgeServerClosed();
}
