/*
 * Package-private entry point that sends the user's help message text.
 */
package com.prirerio.android.sdk.help;

interface ICLHelpPresenter {
    void doSendMessage(String message);
}
