/*
 * Runs a card-reader payment and acts as the callback target for the reader handler, the payment
 * model and the init, reversal, confirm and TC-advice presenters it creates. When the reader
 * delivers card data, onInitPayment loads saved unfinished records and reverses the first one
 * before init payment. A successful init saves a new record and sends the start-payment request.
 * Start-payment success hands back to the reader, then signature confirmation and TC advice
 * follow, and onTransactionFinished deletes the record on an approved or pending-advice status. A
 * failure without a server answer reverses the saved record instead. Each step updates or replaces
 * the shared paymentResponse that the host finally receives.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.content.Context;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.GeneralStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderHandler;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderHandler;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.initpayment.CLInitPaymentPresenter;
import com.prirerio.android.sdk.payment.initpayment.ICLInitPaymentHandler;
import com.prirerio.android.sdk.payment.reversal.CLReversalBeforePaymentPresenter;
import com.prirerio.android.sdk.payment.reversal.CLReversalPaymentPresenter;
import com.prirerio.android.sdk.payment.reversal.ICLReversalBeforePaymentPresenter;
import com.prirerio.android.sdk.payment.reversal.ICLReversalPayment;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.CLStringUtil;

import java.util.List;

class CLPaymentPresenter extends CLBasePresenter implements CLServiceCallbackPayment<JSONServiceDTO,CLPaymentResponse>,
        ICLReaderConnection,CLPaymentServiceCallback,ICLPaymentFlow, ICLPaymentPresenter {

    /**
     * Used only by doStartPaymentRequest; it is built with this presenter as its argument, and the
     * start-payment outcome is handled by the onService methods below.
     */
    private ICLPaymentModel paymentModel;

    private ICLReaderHandler readerHandler;
    /**
     * Static, so one reader companion is shared by every presenter instance. The constructor
     * assigns it only while it is still null, so a later presenter's readerCompanion argument is
     * ignored. The DTO fields and reader-handler calls in this class read it from here.
     */
    private static CLReaderCompanion companion;
    private CLPayment clPayment;
    /**
     * Starts as an empty response so that reader callbacks arriving before any server call, such
     * as a Bluetooth or connection error, still have an object to fill. Most server callbacks then
     * replace it with their own response.
     */
    private CLPaymentResponse paymentResponse = new CLPaymentResponse();

    private static final String TAG = "CLPaymentPresenter";

    private String signature;

    /**
     * The saved record in play. It is set by onInsertLastTransaction or doReversalBeforePayment,
     * and it is the record that delete and reversal act on.
     */
    private CLPaymentFailed transactionFailed;
    /**
     * All saved records loaded by doCheckReversalBeforePayment. Only the first one is reversed per
     * payment, and doReversalBeforePayment needs the list to be non-empty, because get(0) on an
     * empty list throws.
     */
    private List<CLPaymentFailed> transactionFails;
    /**
     * Local store of records for payments that were initiated but not finished.
     */
    private CLPaymentFailedModel transactionFailedModel;

    private Context context;
    private CLPaymentHandlerCallback paymentCallback;
    /**
     * onInitPaymentSuccess sends the start-payment request only while this is null.
     */
    private String installmentCode;
    private boolean isNoNetwork;

    /**
     * Card data from the reader, set in doCheckReversalBeforePayment and again in
     * setReaderResponse. It is sent as the request container of the start-payment DTO and handed
     * to the payment model. It is also reused unchanged when a reversal error leads to a repeated
     * start payment.
     */
    private String readerResponse;
    /**
     * Limits onReversalBeforePaymentFailure to one retry per payment; onInitPayment clears it.
     */
    private boolean isReversalRetried;


    CLPaymentPresenter(Context context, ICLApplicationState clApplicationState,
                       CLPaymentHandlerCallback paymentCallback,
                       CLReaderCompanion readerCompanion) {
        super(clApplicationState);
        this.context = context;
        this.paymentCallback = paymentCallback;
        // The reader handler receives this presenter for both of its callback parameters, so
        // reader events land in the reader-connection and payment-flow methods below.
        this.readerHandler = new CLReaderHandler(context,this,this);
        if(companion==null)
            this.companion = readerCompanion;
        this.paymentModel =new CLPaymentModel(this);
        // This is the store that onInitPayment later hands to doCheckReversalBeforePayment.
        this.transactionFailedModel = new CLPaymentFailedModel(context);
    }

    @Override
    public void doInitReaderConnection() {
        readerHandler.doInitReaderConnection();
    }

    @Override
    public void doRegisterReceiver(CLReaderCompanion readerCompanion) {
        this.readerHandler.doRegisterReceiver(readerCompanion);
    }

    @Override
    public void doStartNonCash(CLReaderCompanion readerCompanion, CLPayment clPayment) {
        // With Bluetooth off, the host gets a response with success false through the success
        // callback, and no reader flow starts. The clPayment argument goes only to the reader
        // handler; this presenter's clPayment field is set later, when the reader calls
        // onInitPayment.
        if (!readerHandler.isBtEnabled()) {
            paymentResponse.setMessage(context.getResources().getString(R.string.enable_bluetooth));
            paymentResponse.setSuccess(false);
            paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
        } else {
            readerHandler.onStartNonCashTransactionFlow(readerCompanion.getDeviceTypeEnum(),clPayment);
        }
    }

    @Override
    public List<CLPaymentFailed> doCheckReversalBeforePayment(String readerResponse, CLPaymentFailedModel paymentFailedModel, CLPayment payment) {
        this.readerResponse = readerResponse;
        this.clPayment = payment;
        this.transactionFailedModel = paymentFailedModel;
        this.transactionFails = paymentFailedModel.readAll();
        return transactionFails;
    }


    @Override
    public void doReversalBeforePayment(CLPaymentFailedModel paymentFailedModel) {
        CLPaymentFailed transactionFailed = transactionFails.get(0);
        // Reversal mode: "S" for a failed payment, "V" for a failed void
        if(transactionFailed.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.PAYMENT.toString())){
            transactionFailed.setReversalMode("S");
        }else if(transactionFailed.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.VOID.toString())){
            transactionFailed.setReversalMode("V");
        }
        this.transactionFailed = transactionFailed;
        ICLReversalBeforePaymentPresenter reversalBeforePaymentPresenter =
                new CLReversalBeforePaymentPresenter(applicationState, this);

        reversalBeforePaymentPresenter.doReversalBeforePayment(transactionFailed);
    }

    @Override
    public void onReversalBeforePaymentError(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        this.paymentResponse = response;
        // A server answer that the record is already reversed counts as success only if its row is
        // then deleted. Because && short-circuits, other error codes never delete it; they end the
        // payment, and the record stays for the next attempt.
        if(serviceDTO.getError().getCode()==CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()
                && doDeleteLastSavedTransaction()>0){
            doInitPayment(clPayment);
        }else{
            readerHandler.doProceedTransactionFailed(companion,null);
        }
    }

    @Override
    public void onReversalBeforePaymentSuccess(JSONServiceDTO serviceDTO) {
        // The payment continues even if no row was deleted; the count only decides the log line.
        if(doDeleteLastSavedTransaction()>0){
            CLLoggingHelper.verbose(TAG, "Delete after reversal before payment");
        }
        doInitPayment(clPayment);
    }


    @Override
    public void onReversalBeforePaymentUnauthorized(CLPaymentResponse response) {
        // An unauthorized answer ends the payment with no retry and keeps the saved record.
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onReversalBeforePaymentFailure(CLPaymentResponse response) {
        // A failure without a server answer retries the same reversal on the first saved record
        // once; a second failure ends the payment, and the record stays for the next one.
        if (!isReversalRetried) {
            isReversalRetried = true;
            doReversalBeforePayment(transactionFailedModel);
        } else {
            this.paymentResponse = response;
            readerHandler.doProceedTransactionFailed(companion,null);
        }
    }


    @Override
    public void doInitPayment(CLPayment clPayment) {
        // Attaches the shared reader companion to the payment before init. Each call builds a new
        // init presenter that is given this presenter for its callbacks.
        clPayment.setReaderCompanion(companion);
        ICLInitPaymentHandler initPaymentPresenter = new CLInitPaymentPresenter(applicationState,this);
        initPaymentPresenter.doInitPayment(clPayment);
    }

    @Override
    public void onInitPaymentError(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        // Init errors end the payment before a new record is saved for it.
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }


    @Override
    public void onInitPaymentSuccess(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        // paymentResponse must be replaced before the insert, because onInsertLastTransaction
        // takes the transaction request ID from it, and the start-payment DTO later reads the same
        // ID.
        this.paymentResponse = response;
        if(onInsertLastTransaction()>0){
            CLLoggingHelper.verbose(TAG,"Saved failed transaction success");
        }
        if(installmentCode==null){
            onStartPayment(readerResponse);
        }
    }

    /**
     * Saves the initiated payment so that, while the record remains, the next onInitPayment finds
     * it and reverses it before paying. It is always stored with reversal mode S and the current
     * user, bill and merchant IDs. Returns the model's create result, which is logged when above
     * zero.
     */
    private long onInsertLastTransaction(){
        // Replaces the field, so later deletes and reversals act on this new record.
        transactionFailed = new CLPaymentFailed();
        transactionFailed.setMobileUser(applicationState.getUser().getUserId());
        transactionFailed.setTransactionId(String.valueOf(paymentResponse.getTransactionRequestId()));
        transactionFailed.setReversalMode("S");
        transactionFailed.setBillID(clPayment.getBillID());
        transactionFailed.setMerchantTransactionID(clPayment.getMerchantTransactionID());
        return transactionFailedModel.create(transactionFailed);
    }

    @Override
    public void onInitPaymentUnAuthorized(CLPaymentResponse response) {
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onInitPaymentFailure(CLPaymentResponse response) {
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onReaderNotLinked(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        this.paymentResponse = response;
        // Takes the reader handler's reader-not-linked path instead of the generic failure.
        readerHandler.doProceedReaderNotLinked(companion,null);
    }

    public void onStartPayment(String readerResponse){
        setReaderResponse(readerResponse);
        doStartPaymentRequest();
    }

    private void setReaderResponse(String readerResponse){
        this.readerResponse = readerResponse;
        // Also clears isNoNetwork on every start-payment attempt, including the repeat after an
        // already-reversed error.
        this.isNoNetwork = false;
    }

    private void doStartPaymentRequest(){
        JSONServiceDTO serviceDTO = getStartPaymentDto();
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        // Sends the DTO together with the session key, host URL and JCE key from application state
        // and the raw card data.
        paymentModel.doStartPayment(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                hostUrl,serviceDTO,
                applicationState.getKeyJCE(),readerResponse);
    }

    /**
     * Builds a START_PAYMENT request; the overload below adds the user, reader, location, amount
     * and ID fields.
     */
    private JSONServiceDTO getStartPaymentDto(){
        JSONServiceDTO serviceDTO = new JSONServiceDTO();
        serviceDTO.setServiceName(ServiceName.START_PAYMENT.name());
        serviceDTO.setBillID(clPayment.getBillID());
        serviceDTO.setSecurityType(clPayment.getSecurityType());
        getStartPaymentDto(serviceDTO);
        return serviceDTO;
    }

    private void getStartPaymentDto(JSONServiceDTO serviceDTO){
        serviceDTO.setUserID(applicationState.getUser().getUserId());
        serviceDTO.setDeviceTypeEnum(companion.getDeviceTypeEnum());
        serviceDTO.setRequestContainer(readerResponse);
        serviceDTO.setReaderSerialNo(companion.getSerialNumber());
        serviceDTO.setTransactionType(clPayment.getTransactionType());
        // Needs a payment that has a location. Each coordinate is sent as text through
        // String.valueOf; for example, altitude 12.5 becomes "12.5".
        serviceDTO.setAltitude(String.valueOf(clPayment.getLocationModel().getLocation().getAltitude()));
        serviceDTO.setLongitude(String.valueOf(clPayment.getLocationModel().getLocation().getLongitude()));
        serviceDTO.setLatitude(String.valueOf(clPayment.getLocationModel().getLocation().getLatitude()));
        serviceDTO.setClientTransactionTimeZone(clPayment.getClientTimeZone());
        serviceDTO.setTotalAmount(clPayment.getAmount());
        serviceDTO.setVerificationMode(clPayment.getVerificationMode());
        // The request ID issued by init payment, carried in the shared response since
        // onInitPaymentSuccess.
        serviceDTO.setTransactionRequestID(paymentResponse.getTransactionRequestId());
        serviceDTO.setItemDesc(clPayment.getDescription());
        serviceDTO.setMerchantTransactionID(clPayment.getMerchantTransactionID());
    }



    @Override
    public void onServiceError(JSONServiceDTO result, CLPaymentResponse response) {
        // The user message is the resource that CLErrorStatus maps from the server error code. The
        // server answered, so the saved record is deleted and no reversal is sent, unlike in
        // onServiceFailed.
        response.setMessage(applicationState.getCurrentContext().getResources().
                getString(CLErrorStatus.getErrorStatusByCode(result.getError().getCode())));
        this.paymentResponse = response;
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG,"Delete after error payment");
        }
        this.readerHandler.onProceedTransactionError(companion,result);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO result, CLPaymentResponse response) {
        // Refreshes the session from the result before anything else. The saved record is kept
        // here and is deleted only once onTransactionFinished sees an approved or pending TC
        // advice status.
        super.updateSession(result);
        this.paymentResponse = response;
        this.paymentResponse.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        this.paymentResponse.setTransactionType(applicationState.getTransactionType());
        this.paymentResponse.setBankSetting(getBankSetting(result));
        this.paymentResponse.setMessage(applicationState.getCurrentContext().getResources().
                getString(R.string.start_payment_success));
        readerHandler.onProceedTransactionSuccess(companion,result);
    }

    /**
     * Returns null when the result has no bank setting. The logo name is resolved to a drawable ID
     * in the current app package, which Android returns as 0 when no such drawable exists. The
     * print logo gets ".png" appended, so "logo" becomes "logo.png".
     */
    private CLBankSetting getBankSetting(JSONServiceDTO serviceDTO){
        CLBankSetting bankSetting = null;
        if(serviceDTO.getBankSetting()!=null){
            bankSetting = serviceDTO.getBankSetting();
            int bankImage = this.applicationState.getCurrentContext().getResources().
                    getIdentifier(serviceDTO.getBankSetting().getBankLogo(), "drawable",
                            applicationState.getCurrentContext().getPackageName());
                bankSetting.setbLogo(bankImage);
                bankSetting.setbLForPrint(serviceDTO.getBankSetting().getBankLogoForPrint() + ".png");
                bankSetting.setBankCode(serviceDTO.getBankSetting().getBankCode());
        }
        return bankSetting;
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        // Revokes the session, then deletes the saved record and ends the payment without a
        // reversal.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        this.paymentResponse = response;
        if (doDeleteLastSavedTransaction() > 0) {
            CLLoggingHelper.verbose(TAG,"Delete startpayment unauthorized");
        }
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        // A failed request with no server answer sends a reversal for the saved record, and the
        // reversal callbacks decide what follows.
        response.setMessage(failedResponseMessage());
        this.paymentResponse = response;
        doReversalRequest(transactionFailed);
    }

    private void doReversalRequest(CLPaymentFailed transactionFailed){
        // Each call builds a new reversal presenter with this one as its callback target.
        ICLReversalPayment reversalPaymentPresenter = new CLReversalPaymentPresenter(applicationState, this);
        reversalPaymentPresenter.doReversalPayment(transactionFailed);
    }

    private int doDeleteLastSavedTransaction(){
        // Deletes the current transactionFailed record; callers treat a result above zero as a
        // removed row.
        return this.transactionFailedModel.delete(transactionFailed);
    }

    @Override
    public void onReversalError(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        this.paymentResponse = response;
        // If the server reports the payment as already reversed and the row is gone, the
        // start-payment request is sent again with the same card data and request ID. Otherwise,
        // and for any other error, the payment ends with the server's DTO.
        if(serviceDTO.getError().getCode()==CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()){
            if(doDeleteLastSavedTransaction()>0){
                onStartPayment(readerResponse);
            }else{
                readerHandler.doProceedTransactionFailed(companion,serviceDTO);
            }
        }else{
            readerHandler.doProceedTransactionFailed(companion,serviceDTO);
        }
    }

    @Override
    public void onReversalSuccess(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        this.paymentResponse = response;
        // A successful reversal still ends as a failed transaction; the session is refreshed and
        // the record deleted first.
        super.updateSession(serviceDTO);
        if(doDeleteLastSavedTransaction()>0){
            CLLoggingHelper.verbose(TAG,"Delete after reversal clPayment");
        }
        readerHandler.doProceedTransactionFailed(companion,serviceDTO);
    }

    @Override
    public void onReversalUnauthorized(CLPaymentResponse response) {
        // Unauthorized and failed reversals keep the saved record for the next payment's
        // reversal-before-payment check.
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onReversalFailed(CLPaymentResponse response) {
        this.paymentResponse = response;
        readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void doProceedSignature(String signature) {
        // Keeps the signature for onConfirmPaymentSuccess, and confirms against the transaction ID
        // that start payment placed in the shared response.
        this.signature = signature;
        ICLConfirmPaymentPresenter confirmPaymentPresenter =
                new CLConfirmPaymentPresenter(applicationState,this);
        confirmPaymentPresenter.doConfirmPayment(signature,clPayment,
                paymentResponse.getTransactionId());
    }

    @Override
    public void onConfirmPaymentError(JSONServiceDTO result,CLPaymentResponse response) {
        // The error response is not stored; paymentResponse keeps the start-payment state while
        // the saved record is reversed.
        CLLoggingHelper.verbose(TAG,"Confirm payment error");
        doReversalRequest(transactionFailed);
    }

    @Override
    public void onConfirmPaymentSuccess(JSONServiceDTO result,CLPaymentResponse response) {
        // The confirm response carries the resized signature. Only the status and the signature
        // are copied into the shared response, so its transaction ID and bank setting from start
        // payment stay. The reader shows the signature result only in SIGNATURE mode.
        response.setSignature(
                CLStringUtil.resizedVector(signature,320.0F));
        if(this.clPayment.getVerificationMode()==CLVerificationMode.SIGNATURE){
            readerHandler.onDisplaySignatureTransactionResult(companion);
        }
        paymentResponse.setTransactionStatus(response.getTransactionStatus());
        paymentResponse.setSignature(response.getSignature());
    }

    @Override
    public void onConfirmPaymentUnauthorized(CLPaymentResponse response) {
        // Sends the confirm response itself to the host, not the shared one, and sends no
        // reversal.
        paymentCallback.onGetPaymentSuccessResponse(response);
    }

    @Override
    public void onConfirmPaymentFailed(CLPaymentResponse response) {
        doReversalRequest(transactionFailed);
    }


    @Override
    public void onTCAdviceError(CLPaymentResponse response) {
        // A TC advice error reaches the host directly through the success callback, carrying the
        // advice response and skipping onTransactionFinished.
        this.paymentCallback.onGetPaymentSuccessResponse(response);
    }

    @Override
    public void onTCAdviceSuccess(JSONServiceDTO result, CLPaymentResponse response) {
        // Copies the status and message so that onTransactionFinished picks its branch on the
        // advised status.
        paymentResponse.setTransactionStatus(response.getTransactionStatus());
        paymentResponse.setMessage(response.getMessage());
        onTransactionFinished();
    }

    @Override
    public void onTCAdviceUnAuthorized(CLPaymentResponse response) {
        // Unauthorized and failed advice still finish, using the status left by start payment or
        // confirm.
        onTransactionFinished();
    }

    @Override
    public void onTCAdviceFailed(CLPaymentResponse response) {
        onTransactionFinished();
    }


    @Override
    public void doUnregisterReceiver(CLReaderCompanion currentReader) {
        readerHandler.onUnRegisterReceiver(currentReader);
    }

    @Override
    public void doCloseConnection(CLReaderCompanion readerCompanion) {
        this.readerHandler.onCloseConnection(readerCompanion);
    }


    @Override
    public void onNoPairedReader(String message) {
        // Reader-side problems go to onGetReaderResponse with success false, not to the payment
        // callbacks.
        paymentResponse.setMessage(message);
        paymentResponse.setSuccess(false);
        paymentCallback.onGetReaderResponse(paymentResponse);
    }

    @Override
    public void onIsReaderConnected(boolean connected) {

    }

    @Override
    public void onReaderDisconnected() {
        paymentResponse.setMessage(context.getResources().
                getString(R.string.reader_not_connected));
        paymentResponse.setSuccess(false);
        paymentCallback.onGetReaderResponse(paymentResponse);
    }

    @Override
    public void onConnectionError(String errorContent) {
        paymentResponse.setMessage(errorContent);
        paymentResponse.setSuccess(false);
        paymentCallback.onGetReaderResponse(paymentResponse);
    }

    @Override
    public void onFinishTransaction(String info) {
        // This is the only reader event in this class that is reported with success true.
        paymentResponse.setMessage(info);
        paymentResponse.setSuccess(true);
        paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
    }

    @Override
    public void onGetSerialNumberSucceeded(String serialNumber) {
        // Stored on the shared static companion, so it is later sent as the reader serial in the
        // start-payment DTO.
        companion.setSerialNumber(serialNumber);
    }

    @Override
    public void onDeviceNotValid(String info) {
        // Unlike the other reader errors, this one goes to the payment callback.
        paymentResponse.setMessage(info);
        paymentResponse.setSuccess(false);
        paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
    }

    @Override
    public void onGetSerialNumberFailed(String info) {
        paymentResponse.setMessage(info);
        paymentResponse.setSuccess(false);
        paymentCallback.onGetReaderResponse(paymentResponse);
    }

    @Override
    public void onUpdateConnection(boolean isConnected) {
        // The message is the reader_connected_with string plus the companion name and Bluetooth
        // address, or the reader_disconnected string. Success is false in both cases.
        paymentResponse.setMessage((isConnected)?
                context.getResources().getString(R.string.reader_connected_with) + " " +
                        companion.getCompanionName() + " " + companion.getBtAddress() :
                context.getResources().getString(R.string.reader_disconnected));
        paymentResponse.setSuccess(false);
        paymentCallback.onGetReaderResponse(paymentResponse);
    }


    @Override
    public void onInitPayment(String readerResponse, boolean isTypeDip, CLPayment clPayment) {
        // This is the entry point once the reader has card data. It clears the retry flag for this
        // payment, then reverses the first saved record if any exist; otherwise it goes straight
        // to init.
        isReversalRetried = false;
        if(this.doCheckReversalBeforePayment(readerResponse,transactionFailedModel,clPayment).size()>0){
            doReversalBeforePayment(transactionFailedModel);
        }else{
            doInitPayment(clPayment);
        }
    }

    public void onStartInstallment(String readerResponse, String installmentCode) {
    }


    @Override
    public void onGetReaderResponseFailed(String failedMessage, boolean isDipCard) {
        paymentResponse.setMessage(failedMessage);
        paymentResponse.setSuccess(false);
        // Only a dip card ends the payment here; otherwise the message is set and nothing is sent
        // to the host.
        if(isDipCard) readerHandler.doProceedTransactionFailed(companion,null);
    }

    @Override
    public void onGetReaderResponseFailedByReader(String failedMessage,
           String failedCode, boolean isDipCard) {
        // The reader's message and code go into the response. A saved record, if one is set, is
        // reversed, and the reversal callbacks end the payment; with no record, nothing further is
        // sent.
        paymentResponse.setMessage(failedMessage);
        paymentResponse.setErrorMessage(failedMessage);
        paymentResponse.setErrorCode(failedCode);
        paymentResponse.setSuccess(false);
        if(transactionFailed!=null)doReversalRequest(transactionFailed);
    }

    @Override
    public void onConfirmPayment() {
        // Asks the host for a signature only when start payment left the status at
        // PENDING_SIGNATURE; doProceedSignature continues the flow.
        paymentResponse.setVerificationMode(clPayment.getVerificationMode());
        if (paymentResponse.getTransactionStatus() ==GeneralStatus.PENDING_SIGNATURE.getCode()) {
            paymentCallback.onProvideSignature(context.getResources().getString(R.string.please_provide_signature));
        }
    }

    @Override
    public void onTransactionFailed() {
        // Reports the shared response as a failure, with whatever message the last callback set.
        paymentCallback.onGetPaymentFailedResponse(paymentResponse);
    }

    /**
     * Only two statuses produce a host callback: PENDING_TC_ADVICE and APPROVED. Both delete the
     * saved record and set a message joining the payment_status_info string and the status
     * message, with slightly different separators. Any other status sends nothing.
     */
    public void onTransactionFinished() {
        paymentResponse.setVerificationMode(clPayment.getVerificationMode());
        if (paymentResponse.getTransactionStatus() == GeneralStatus.PENDING_TC_ADVICE.getCode()) {
            if (doDeleteLastSavedTransaction() > 0) {
                CLLoggingHelper.verbose(TAG,"Delete last saved Transaction success");
            }
            paymentResponse.setMessage(String.format("%s: %s",
                    applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info),
                    GeneralStatus.PENDING_TC_ADVICE.getMessage()));
            paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
        } else if (paymentResponse.getTransactionStatus() == ApprovalStatus.APPROVED.getCode()) {
            if (doDeleteLastSavedTransaction() > 0) {
                CLLoggingHelper.verbose(TAG,"Delete last saved Transaction success");
            }
            paymentResponse.setMessage(String.format("%s : %s",
                    context.getResources().getString(R.string.payment_status_info),
                    ApprovalStatus.APPROVED.getMessage()));
            paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
        }
    }

    @Override
    public void onRemoveCard() {
        // Works on a clone so the shared response keeps its message and success flag for later
        // callbacks; if cloning fails, the host receives null.
        CLPaymentResponse cloned = null;
        try{
            cloned = (CLPaymentResponse) paymentResponse.clone();
            cloned.setSuccess(false);
            cloned.setMessage(context.getResources().getString(R.string.remove_card));
        }catch (CloneNotSupportedException ex){
            ex.printStackTrace();
        }
        paymentCallback.onGetPaymentSuccessResponse(cloned);
    }

    @Override
    public void onTransactionError() {
        // Errors reach the host through the success callback, with the success flag as earlier
        // steps set it.
        paymentCallback.onGetPaymentSuccessResponse(paymentResponse);
    }

    @Override
    public void doTcAdvice() {
        // Nothing happens while no status is set. PENDING_TC_ADVICE sends the advice for the
        // transaction ID, and its callbacks call onTransactionFinished except on error; any other
        // status finishes right away.
        if(paymentResponse.getTransactionStatus()!=null){
            if(paymentResponse.getTransactionStatus()!=null){
                if(paymentResponse.getTransactionStatus()== GeneralStatus.PENDING_TC_ADVICE.getCode()){
                    ICLTCAdvicePresenter tcAdvicePresenter = new CLTCAdvicePresenter(applicationState,this);
                    tcAdvicePresenter.doTCAdvice(companion,paymentResponse.getTransactionId());
                }else{
                    onTransactionFinished();
                }
            }else{
                onTransactionFinished();
            }
        }
    }

}
