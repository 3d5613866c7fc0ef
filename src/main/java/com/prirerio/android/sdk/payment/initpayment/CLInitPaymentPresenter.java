/*
 * Builds and sends the first request of a card payment and routes the outcome to a
 * CLPaymentServiceCallback. paymentDto is shared with CLCashPresenter, so a change to its field
 * mapping alters both the card and cash requests. The response goes through CLPaymentResponseModel
 * and comes back through the four CLServiceCallback methods here. Those methods map each outcome
 * onto one of five callback methods, splitting out a reader that is not linked to the merchant.
 */
package com.prirerio.android.sdk.payment.initpayment;

import android.location.Location;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Sends INIT_PAYMENT for a card payment; the success response carries the transactionRequestId
 * that start payment and reversal refer to.
 */
public class CLInitPaymentPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>,
        ICLInitPaymentHandler {

    /**
     * Gets exactly one call per request, chosen by the outcome branches below.
     */
    private final CLPaymentServiceCallback callback;

    public CLInitPaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback callback) {
        super(applicationState);
        this.callback = callback;
    }

    /** The request fields a payment carries (init and cash). The payment needs a location. */
    public static JSONServiceDTO paymentDto(ICLApplicationState state, CLPayment payment, ServiceName serviceName) {
        // A new DTO is built per request; nothing is cached between payments.
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setServiceName(serviceName.name());
        dto.setDevice(state.getPropertyHolder().getDevicePlatform());
        dto.setUserID(state.getUser().getUserId());
        dto.setTransactionType(payment.getTransactionType());
        dto.setTotalAmount(payment.getAmount());
        dto.setVerificationMode(payment.getVerificationMode());
        // No null check: a missing location model or location throws a NullPointerException before
        // the request is sent.
        Location location = payment.getLocationModel().getLocation();
        // Coordinates are sent as the text of the doubles, e.g. latitude 3.1 becomes "3.1";
        // Android's Location reports altitude 0.0 when it has none, which is sent as "0.0".
        dto.setAltitude(String.valueOf(location.getAltitude()));
        dto.setLongitude(String.valueOf(location.getLongitude()));
        dto.setLatitude(String.valueOf(location.getLatitude()));
        dto.setClientTransactionTimeZone(payment.getClientTimeZone());
        dto.setBillID(payment.getBillID());
        dto.setMerchantTransactionID(payment.getMerchantTransactionID());
        dto.setItemDesc(payment.getDescription());
        dto.setItemImage(payment.getImage());
        // A payment without a reader companion, as in the cash flow, leaves readerSerialNo and
        // deviceTypeEnum unset in the request.
        if (payment.getReaderCompanion() != null) {
            dto.setReaderSerialNo(payment.getReaderCompanion().getSerialNumber());
            dto.setDeviceTypeEnum(payment.getReaderCompanion().getDeviceTypeEnum());
        }
        return dto;
    }

    @Override
    public void doInitPayment(CLPayment payment) {
        // The session is not touched when the request is sent; only the success and unauthorized
        // handlers change it.
        new CLPaymentResponseModel(this).doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(), applicationState.getPropertyHolder().getHostUrl(),
                paymentDto(applicationState, payment, ServiceName.INIT_PAYMENT), applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLPaymentResponse response) {
        // The message is resolved from the error code before branching, so both error callbacks
        // receive a response with its message already set.
        int code = dto.getError().getCode();
        response.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.getErrorStatusByCode(code)));
        // A reader not linked to the merchant gets its own callback so the caller can handle it
        // apart from other init errors.
        if (code == CLErrorStatus.APPLICATION_READER_NOT_LINKED_TO_MERCHANT.getCode()) {
            callback.onReaderNotLinked(dto, response);
        } else {
            callback.onInitPaymentError(dto, response);
        }
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO dto, CLPaymentResponse response) {
        // updateSession runs before the callback, so whatever the callback does next sees the
        // session state it leaves.
        updateSession(dto);
        callback.onInitPaymentSuccess(dto, response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        // The session is revoked before the caller hears of the 401.
        revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        callback.onInitPaymentUnAuthorized(response);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        response.setMessage(failedResponseMessage());
        callback.onInitPaymentFailure(response);
    }
}
