package com.prirerio.android.sdk.companion.reader.ingenico;

/**
 * Replies of the reader to doTransactionEx, told apart by request code. message is the reader's extended output as hex.
 */
interface ICLTransactionExResult {
    void onTransactionExSucceed(String message, int requestCode);

    void onTransactionDisplayTransactionResult(String message);

    void onTransactionRemoveCard(String message);

    void onTransactionExFailed();
}
