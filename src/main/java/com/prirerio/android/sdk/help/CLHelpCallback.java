/*
 * Callback that CLHelpPresenter uses to hand its help result back to the handler.
 */
package com.prirerio.android.sdk.help;

interface CLHelpCallback {
    void onGetHelpResponse(CLHelpResponse response);
}
