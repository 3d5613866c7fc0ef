/*
 * Runs a card-reader or cash payment. The constructor looks up a paired reader and builds it once
 * into the static reader field. doStartPayment and doUpdateLocation start location updates, and
 * onLocationUpdate stores the latest location. doProceedPayment then fills in defaults, validates
 * them and sends cash payments to the cash presenter or credit and debit payments to the payment
 * presenter. Errors and prompts are written into one shared paymentResponse object, while
 * presenter callbacks pass their own response objects straight through to the ICLPaymentService. A
 * payment fails validation until at least one location update has arrived.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.cash.CLCashHandlerCallback;
import com.prirerio.android.sdk.payment.cash.CLCashPresenter;
import com.prirerio.android.sdk.payment.cash.ICLCashPresenter;
import com.prirerio.android.sdk.payment.location.IOnLocationUpdater;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLDeviceUtil;

/**
 * Prirerio Payment handler for both cash and non cash payment
 */
public class CLPaymentHandler extends CLBaseRequestHandler implements CLCashHandlerCallback, IOnLocationUpdater, CLPaymentHandlerCallback, ICLPaymentHandler {
    private static final String TAG = "CLPaymentHandler";
    private ICLPaymentService paymentService;
    private LocationModel locationModel;
    private LocationUpdater locationUpdater;
    private ICLCashPresenter cashPresenter;
    private ICLPaymentPresenter paymentPresenter;
    private CLPaymentResponse paymentResponse;
    /**
     * Holds the paired reader's name at index 0 and its Bluetooth address at index 1, as read by
     * getReader.
     */
    private String[] readerCompanion;
    /**
     * Static, so every handler instance shares one reader: the first one built keeps its name and
     * address for all later handlers in the process.
     */
    private static CLReaderCompanion reader;

    public CLPaymentHandler(Context context, Bundle bundle, ICLPaymentService paymentService) {
        super(context);
        locationModel = new LocationModel();
        paymentResponse = new CLPaymentResponse();
        this.paymentService = paymentService;
        locationUpdater = new LocationUpdater(context, this, bundle);
        cashPresenter = new CLCashPresenter(applicationState, this);
        // look up a paired reader matching the configured name prefixes
        readerCompanion = CLDeviceUtil.pairedCompanion(applicationState.getPropertyHolder().getReaderNamePrefixes());
        // A null result means no paired device matched the prefixes, so reader stays null unless
        // an earlier handler already built it.
        if (readerCompanion != null) {
            getReader(readerCompanion);
        }
        // The presenter receives the reader as it is now, which may be null when nothing is
        // paired.
        paymentPresenter = new CLPaymentPresenter(context, applicationState, this, reader);
    }

    /**
     * common method to initiate CLReaderCompanion
     *
     * @param readerCompanion array string of reader companion
     */
    private CLReaderCompanion getReader(String[] readerCompanion) {
        // Builds the reader only when none exists, so a new readerCompanion array is ignored once
        // a reader is set.
        if (reader == null) {
            reader = new CLReaderCompanion();
            reader.setCompanionName(readerCompanion[0]);
            reader.setBtAddress(readerCompanion[1]);
            // The reader's device type is derived from its name, not from its address.
            reader.setDeviceTypeEnum(CLDeviceUtil.getReaderTypeEnum(readerCompanion[0]));
            return reader;
        } else {
            return reader;
        }
    }

    @Override
    public void doRegisterReceiver() {
        if (reader != null) {
            // A progress notice, yet it is sent with success false through onGetReaderCompanion
            // before the presenter registers for the reader.
            paymentResponse.setMessage(context.getResources().getString(R.string.connecting_to) + reader.getCompanionName() + " " + reader.getBtAddress());
            paymentResponse.setSuccess(false);
            paymentService.onGetReaderCompanion(paymentResponse);
            paymentPresenter.doRegisterReceiver(reader);
        } else {
            paymentResponse.setMessage(context.getResources().getString(R.string.check_your_reader));
            paymentResponse.setSuccess(false);
            paymentService.onGetReaderCompanion(paymentResponse);
        }
    }

    /**
     * common method to add default value to payment object
     *
     * @param payment payment object
     */
    private CLPayment addPaymentDefaultValue(CLPayment payment) {
        // The reader may be null here; doProceedPayment sets it again on the non-cash path.
        payment.setReaderCompanion(reader);
        // This is the last model stored by onLocationUpdate. Before any update it is the empty
        // model from the constructor, whose null location fails validation.
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);// default value for payment on SDK
        // save this name to application state for later use
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);
        return payment;
    }

    /**
     * method to validate default value of payment request
     *
     * @param payment payment request
     */
    private boolean isPaymentDefaultValueValid(CLPayment payment) {
        // The checks run in order and stop at the first failure, so the caller gets one message
        // per call. For example, an empty amount with GPS off reports only the amount error.
        if (TextUtils.isEmpty(payment.getAmount())) {
            paymentResponse.setMessage(context.getResources().getString(R.string.amount_is_invalid));
            paymentResponse.setSuccess(false);
            paymentService.onGetPaymentResponse(paymentResponse);
            return false;
        } else if (!locationUpdater.isGPSEnabled()) {
            paymentResponse.setMessage(context.getResources().getString(R.string.enable_gps));
            paymentResponse.setSuccess(false);
            paymentService.onGetPaymentResponse(paymentResponse);
            return false;
        } else if (payment.getLocationModel().getLocation() == null) {
            paymentResponse.setMessage(context.getResources().getString(R.string.wait_for_location));
            paymentResponse.setSuccess(false);
            paymentService.onGetPaymentResponse(paymentResponse);
            return false;
        } else if (payment.getTransactionType() == null) {
            paymentResponse.setMessage(context.getResources().getString(R.string.provide_transaction_type));
            paymentResponse.setSuccess(false);
            paymentService.onGetPaymentResponse(paymentResponse);
            return false;
        }
        return true;
    }

    @Override
    public void doProceedPayment(CLPayment payment) {
        payment = addPaymentDefaultValue(payment);
        if (isPaymentDefaultValueValid(payment)) {
            // When the base-class request check fails, this method sends no response itself.
            if (this.isRequestValid()) {
                // Cash payments skip the verification-mode and reader checks below, so they can
                // proceed with no reader paired.
                if (payment.getTransactionType() == TransactionType.CASH) {
                    applicationState.setTransactionType(TransactionType.CASH);
                    // we are going to proceed payment with cash transaction
                    cashPresenter.doPayCash(payment);
                } else {
                    // The current shared reader overwrites whatever the caller put on the payment.
                    payment.setReaderCompanion(reader);
                    if (payment.getVerificationMode() == null) {
                        paymentResponse.setMessage(context.getResources().getString(R.string.provide_verification_mode));
                        paymentResponse.setSuccess(false);
                        paymentService.onGetPaymentResponse(paymentResponse);
                    } else if (reader == null) {
                        paymentResponse.setMessage(context.getResources().getString(R.string.not_connect_with_reader_only_cash));
                        paymentResponse.setSuccess(false);
                        paymentService.onGetPaymentResponse(paymentResponse);
                    } else if (reader.getSerialNumber().equals("")) {
                        paymentResponse.setMessage(context.getResources().getString(R.string.waiting_for_serial_number));
                        paymentResponse.setSuccess(false);
                        paymentService.onGetPaymentResponse(paymentResponse);
                    } else if (payment.getTransactionType() == TransactionType.CREDIT) {
                        applicationState.setTransactionType(TransactionType.CREDIT);
                        // The card prompt is sent with success false, so callers cannot treat
                        // success false alone as a failure.
                        paymentResponse.setMessage(context.getResources().getString(R.string.insert_card));
                        paymentResponse.setSuccess(false);
                        paymentService.onGetPaymentResponse(paymentResponse);
                        // start the non cash transaction on the reader
                        paymentPresenter.doStartNonCash(reader, payment);
                    } else if (payment.getTransactionType() == TransactionType.DEBIT) {
                        applicationState.setTransactionType(TransactionType.DEBIT);
                        paymentResponse.setMessage(context.getResources().getString(R.string.swipe_card));
                        paymentResponse.setSuccess(false);
                        paymentService.onGetPaymentResponse(paymentResponse);
                        // start the non cash transaction on the reader
                        paymentPresenter.doStartNonCash(reader, payment);
                    }
                }
            }
        }
    }

    @Override
    public void doProceedSignature(String signature) {
        // Both null and empty signatures are rejected before the request check runs.
        if (TextUtils.isEmpty(signature)) {
            paymentResponse.setMessage(context.getResources().getString(R.string.please_provide_signature));
            paymentResponse.setSuccess(false);
            paymentService.onGetPaymentResponse(paymentResponse);
        } else {
            // we need to check for validity of this request
            if (this.isRequestValid()) {
                paymentPresenter.doProceedSignature(signature);
            }
        }
    }

    @Override
    public void doConnectLocationProvider() {
        locationUpdater.connectGoogleClient();
    }

    @Override
    public void doUpdateLocation() {
        locationUpdater.startLocationUpdates();
    }

    @Override
    public void doStartPayment() {
        // Location updates start together with the reader connection, so the location can be ready
        // by the time doProceedPayment validates.
        locationUpdater.startLocationUpdates();
        paymentPresenter.doInitReaderConnection();
    }

    /**
     * Replacing the field means each later payment gets the newest model. A payment built earlier
     * keeps the model it was given.
     */
    @Override
    public void onLocationUpdate(LocationModel locationModel) {
        // if location has been changed we are going to store it on locationModel, for later use
        this.locationModel = locationModel;
    }

    @Override
    public void doStopUpdateLocation() {
        locationUpdater.stopLocationUpdates();
    }

    /**
     * The message is passed through unchanged, using the shared response object with success
     * false.
     */
    @Override
    public void onGooglePlayServiceNotAvailable(String message) {
        // if google play service not available / something error with google play service
        paymentResponse.setMessage(message);
        paymentResponse.setSuccess(false);
        paymentService.onGetPaymentResponse(paymentResponse);// send to interface
    }

    /**
     * Reports a session error through the same shared response used by the validation errors.
     */
    @Override
    protected void onHandleSessionNotValid() {
        // if session not valid, we are takeout the respond message to interface
        paymentResponse.setMessage(createSessionNotValidError());
        paymentResponse.setSuccess(createFailedStatus());
        paymentService.onGetPaymentResponse(paymentResponse);
    }

    /**
     * Same pattern as the session hook, with the network error text.
     */
    @Override
    protected void onHandleNoNetwork() {
        // if network not available , take out error message to interface
        paymentResponse.setMessage(createNoNetworkError());
        paymentResponse.setSuccess(createFailedStatus());
        paymentService.onGetPaymentResponse(paymentResponse);
    }

    /**
     * Forwards the presenter's own response object rather than the shared paymentResponse, so its
     * fields reach the caller untouched.
     */
    @Override
    public void onGetPaymentSuccessResponse(CLPaymentResponse paymentResponse) {
        paymentService.onGetPaymentResponse(paymentResponse);
    }

    /**
     * Cash presenter results reach the caller through the same onGetPaymentResponse channel as
     * card results.
     */
    @Override
    public void onGetCashResponse(CLPaymentResponse response) {
        paymentService.onGetPaymentResponse(response);
    }

    @Override
    public void onGetPaymentFailedResponse(CLPaymentResponse paymentResponse) {
        // if payment failed
        paymentService.onGetPaymentResponse(paymentResponse);
    }

    /**
     * Reader status from the presenter goes out through onGetReaderCompanion, the channel
     * doRegisterReceiver also uses.
     */
    @Override
    public void onGetReaderResponse(CLPaymentResponse clPaymentResponse) {
        // invoke this method and send them to interface
        paymentService.onGetReaderCompanion(clPaymentResponse);
    }

    @Override
    public void onProvideSignature(String provideSignMessage) {
        // invoke this method and send them to interface
        paymentService.onProvideSignature(provideSignMessage);
    }

    /**
     * Passes the shared reader, which may be null when no device was paired.
     */
    @Override
    public void doCloseCompanionConnection() {
        // close companion connection
        paymentPresenter.doCloseConnection(reader);
    }

    /**
     * Like doCloseCompanionConnection, this uses the shared static reader, so it acts on the same
     * device for every handler instance.
     */
    @Override
    public void doUnregisterReceiver() {
        // to make sure that we are not holding any receiver when we are not using it
        paymentPresenter.doUnregisterReceiver(reader);
    }

    /**
     * Only the session key is cleared. The reader, location and presenters stay as they were.
     */
    @Override
    public void doLogout() {
        // clear the current session key
        applicationState.setSessionKey(null);
    }
}
