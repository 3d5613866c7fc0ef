/*
 * Package-private route by which the presenter returns each finished response to the handler.
 */
package com.prirerio.android.sdk.checkcompanion;

interface CLCheckCompanionHandlerCallback {
    void onGetCompanionResponse(CLCompanionResponse response);
}
