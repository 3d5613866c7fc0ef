package com.prirerio.android.sdk.companion;

import java.io.Serializable;

/**
 * This interface contains of methods to handle bluetooth-audio communication and printer.
 */
public interface ICLBluetoothSupportHandler extends Serializable {
    /**
     * Method to listen bluetooth-audio connection changes.
     *
     * @param isConnected <code>true</code> if there is companion connected.
     */
    public void onUpdateConnection(boolean isConnected);

    /**
     * Method to listen bluetooth-audio error connection.
     *
     * @param errorMessage connection status error message status.
     */
    public void onConnectionError(String errorMessage);


    /**
     * Method to listen the end of a bluetooth-audio transaction.
     *
     * @param input result from bluetooth audio
     */
    public void onFinishTransaction(String input);
}
