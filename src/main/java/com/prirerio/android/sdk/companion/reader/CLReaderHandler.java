/*
 * Routes reader operations to a per-device controller chosen by device type. The constructor
 * builds one controller for each of the two supported types, sharing the same connection callback
 * and payment flow. Each method then looks up the type, taken from a companion or passed directly,
 * and forwards the call. doInitReaderConnection connects to the companion that doRegisterReceiver
 * kept, so registration must come first; otherwise the connection callback gets a no-paired-reader
 * message.
 */
package com.prirerio.android.sdk.companion.reader;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.companion.hybrid.CLBBReaderHandler;
import com.prirerio.android.sdk.companion.reader.ingenico.CLICMPController;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;

import java.util.HashMap;

public class CLReaderHandler implements ICLReaderHandler {

    private static final String TAG = CLReaderHandler.class.getSimpleName();

    private Context context;
    private ICLReaderConnection readerConnection;
    /**
     * Set only by doRegisterReceiver with a non-null companion; it stays null until then and is
     * never cleared here.
     */
    private CLReaderCompanion companion;
    /**
     * The device's default Bluetooth adapter, read once when the handler is created and queried by
     * isBtEnabled.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Keyed by device type; a lookup for any type not put in the constructor yields null, so every
     * forwarding method expects one of the two registered types.
     */
    private HashMap<CLDeviceTypeEnum, ICLReaderController> readerTypes = new HashMap<>();

    public CLReaderHandler(Context context, ICLReaderConnection readerConnection, ICLPaymentFlow transactionFlow) {
        this.context = context;
        this.readerConnection = readerConnection;

        // Both controllers receive the same readerConnection, so connection and serial-number
        // results reach one callback whichever reader is in use.
        readerTypes.put(CLDeviceTypeEnum.INGENICO_ICMP_122, new CLICMPController(context, readerConnection, transactionFlow));
        readerTypes.put(CLDeviceTypeEnum.BBPOS_WISEPAD2_PLUS, new CLBBReaderHandler(context, readerConnection, transactionFlow));
    }

    @Override
    public void doInitReaderConnection() {
        if (companion != null) {
            // Uses the stored companion's type to pick the controller and its Bluetooth address as
            // the connection target.
            readerTypes.get(companion.getDeviceTypeEnum()).onStartConnection(companion.getBtAddress());
        } else {
            readerConnection.onNoPairedReader(context.getResources().getString(R.string.reader_not_enable));
        }
    }

    @Override
    public void onGetSerialNumber(CLDeviceTypeEnum typeEnum) {
        readerTypes.get(typeEnum).onGetSerialNumber();
    }

    @Override
    public void onCloseConnection(CLReaderCompanion clReaderCompanion) {
        if (clReaderCompanion != null) {
            readerTypes.get(clReaderCompanion.getDeviceTypeEnum()).onCloseReaderConnection();
        }
    }

    @Override
    public void doRegisterReceiver(CLReaderCompanion clReaderCompanion) {
        if (clReaderCompanion != null) {
            // Stored before forwarding so that a later doInitReaderConnection connects to this
            // same reader.
            companion = clReaderCompanion;
            readerTypes.get(clReaderCompanion.getDeviceTypeEnum()).onRegisterReceiver(clReaderCompanion.getBtAddress());
        } else {
            readerConnection.onDeviceNotValid(context.getResources().getString(R.string.please_paired_your_reader));
        }
    }

    @Override
    public void onUnRegisterReceiver(CLReaderCompanion readerCompanion) {
        if (readerCompanion != null) {
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).onUnRegisterReceiver(readerCompanion.getBtAddress());
        }
    }

    @Override
    public boolean isBtEnabled() {
        return btAdapter.isEnabled();
    }

    @Override
    public void onStartNonCashTransactionFlow(CLDeviceTypeEnum deviceTypeEnum, CLPayment payment) {
        // A null type is ignored silently with no callback, unlike the null case in
        // doRegisterReceiver.
        if (deviceTypeEnum != null) {
            readerTypes.get(deviceTypeEnum).onStartNonCashTransaction(payment);
        }
    }

    @Override
    public void onProceedTransactionSuccess(CLReaderCompanion clReaderCompanion, JSONServiceDTO responseContainer) {
        readerTypes.get(clReaderCompanion.getDeviceTypeEnum()).onTransactionSuccess(responseContainer);
    }

    @Override
    public void doProceedTransactionFailed(CLReaderCompanion clReaderCompanion, JSONServiceDTO responseContainer) {
        readerTypes.get(clReaderCompanion.getDeviceTypeEnum()).onTransactionFailed(responseContainer);
    }

    @Override
    public void onExitApplication(ICLApplicationState iApplicationState) {

    }

    @Override
    public void doProceedReaderNotLinked(CLReaderCompanion companion, JSONServiceDTO serviceDTO) {
        // An unlinked reader is reported to the controller as a failed transaction carrying the
        // given response.
        readerTypes.get(companion.getDeviceTypeEnum()).onTransactionFailed(serviceDTO);
    }

    @Override
    public void onCancelTransaction(ICLApplicationState applicationState, JSONServiceDTO hostResponse) {

    }

    @Override
    public void onProceedTransactionError(CLReaderCompanion companion, JSONServiceDTO response) {
        readerTypes.get(companion.getDeviceTypeEnum()).onTransactionError(response);
    }

    @Override
    public void onDisplaySignatureTransactionResult(CLReaderCompanion clReaderCompanion) {
        readerTypes.get(clReaderCompanion.getDeviceTypeEnum()).onDisplaySignatureTransactionResult();
    }

    @Override
    public void onCancelCheckingHandler(CLDeviceTypeEnum deviceTypeEnum) {
        if (deviceTypeEnum != null) {
            readerTypes.get(deviceTypeEnum).onCancelReadingCheckingHandler();
        }
    }

    @Override
    public void doRemoveCard(CLDeviceTypeEnum deviceTypeEnum) {
        readerTypes.get(deviceTypeEnum).onRemoveCard();
    }

}
