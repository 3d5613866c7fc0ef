package com.prirerio.android.sdk.companion.reader.ingenico;

import android.os.AsyncTask;

import com.ingenico.pclservice.PclService;
import com.ingenico.pclservice.TransactionIn;
import com.ingenico.pclservice.TransactionOut;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;

import java.util.Arrays;

/**
 * Runs one PclService.doTransactionEx call off the main thread and hands the reader's reply (hex) to the listener by
 * request code. Executed serially, so a remove-card or display request waits for the card request to return.
 */
class CLDoTransactionExTask extends AsyncTask<Void, Void, String> {

    private final ICLTransactionExResult listener;
    private final PclService service;
    private final TransactionIn transactionIn;
    private final TransactionOut transactionOut;
    private final int appNumber;
    private final byte[] extDataIn;
    private final byte[] extDataOut;
    private final int requestCode;

    CLDoTransactionExTask(ICLTransactionExResult listener, PclService service, TransactionIn transactionIn,
                          TransactionOut transactionOut, int appNumber, byte[] extDataIn, byte[] extDataOut, int requestCode) {
        this.listener = listener;
        this.service = service;
        this.transactionIn = transactionIn;
        this.transactionOut = transactionOut;
        this.appNumber = appNumber;
        this.extDataIn = extDataIn;
        this.extDataOut = extDataOut;
        this.requestCode = requestCode;
    }

    /**
     * @return the reply as hex, or null when there is no service, the call failed or threw.
     */
    @Override
    protected String doInBackground(Void... params) {
        if (service == null || extDataIn == null) {
            return null;
        }
        try {
            long[] outSize = {extDataOut.length};
            if (!service.doTransactionEx(transactionIn, transactionOut, appNumber, extDataIn, extDataIn.length, extDataOut, outSize)) {
                return null;
            }
            return CLHexUtil.byteArrayToHexString(Arrays.copyOf(extDataOut, (int) outSize[0]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (message == null) {
            listener.onTransactionExFailed();
        } else if (requestCode == CLICMPController.REMOVE_CARD_REQUEST_CODE) {
            listener.onTransactionRemoveCard(message);
        } else if (requestCode == CLICMPController.DISPLAY_TRANSACTION_RESULT_CODE) {
            listener.onTransactionDisplayTransactionResult(message);
        } else {
            listener.onTransactionExSucceed(message, requestCode);
        }
    }
}
