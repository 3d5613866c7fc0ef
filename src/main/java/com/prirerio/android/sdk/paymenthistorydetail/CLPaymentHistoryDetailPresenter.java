/*
 * Drives the sales-history-detail lookup: it builds the request from application state, runs it
 * through CLPaymentHistoryDetailModel with itself as the service callback, and turns each of the
 * four outcomes into a message. It then passes the response to the handler callback. Success also
 * refreshes the session and attaches the bank setting, while an unauthorized reply revokes the
 * session.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLPaymentHistoryDetailPresenter extends CLBasePresenter implements
        CLServiceCallback<JSONServiceDTO,
                CLPaymentHistoryDetailResponse>, ICLPaymentHistoryDetailPresenter {

    private CLPaymentHistoryDetailHandlerCallback transHistoryHandlerCallback;

    CLPaymentHistoryDetailPresenter(ICLApplicationState applicationState,
                                    CLPaymentHistoryDetailHandlerCallback
                                            transHistoryHandlerCallback) {
        super(applicationState);
        this.transHistoryHandlerCallback = transHistoryHandlerCallback;
    }


    /**
     * A new model is created per call, and the request carries the current user id, the
     * SALES_HISTORY_DETAIL service name and the transaction id.
     */
    @Override
    public void doGetSalesHistoryDetail(String transactionId) {
        ICLServiceModel paymentHistoryDetailModel = new CLPaymentHistoryDetailModel
                (this);

        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO requestDTO = new JSONServiceDTO();
        requestDTO.setUserID(applicationState.getUser().getUserId());
        requestDTO.setServiceName(ServiceName.SALES_HISTORY_DETAIL.name());
        requestDTO.setTransactionID(transactionId);
        paymentHistoryDetailModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                hostUrl,
                requestDTO,
                applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO responseObject, CLPaymentHistoryDetailResponse
            response) {
        // The server error code is mapped to a string resource id, which is resolved through the
        // current context.
        response.setMessage(applicationState.getCurrentContext()
                .getResources().getString(CLErrorStatus.getErrorStatusByCode(responseObject
                        .getError().getCode())));
        // Non-success paths pass an empty string as the item image.
        transHistoryHandlerCallback.onGetTransHistoryDetailResponse("", response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentHistoryDetailResponse response) {
        CLBankSetting bankSetting;

        // The session is updated from the reply before the response is completed.
        super.updateSession(serviceDTO);

        // The result is null when the reply has no bank setting, and it is then stored as null on
        // the payment response.
        bankSetting = getBankSetting(serviceDTO);

        response.getPaymentResponse().setBankSetting(bankSetting);
        response.setMessage(applicationState.getCurrentContext().getResources().getString(R.string
                .get_history__detail_success_info));

        transHistoryHandlerCallback.onGetTransHistoryDetailResponse(serviceDTO.getItemImage(),
                response);
    }

    /**
     * Modifies the bank setting object taken from the DTO rather than a copy. The logo is resolved
     * by drawable name, and Android's getIdentifier gives 0 when no drawable matches. The print
     * logo name gets ".png" appended, for example "bankx" becomes "bankx.png".
     */
    private CLBankSetting getBankSetting(JSONServiceDTO serviceDTO) {
        CLBankSetting bankSetting = null;
        if (serviceDTO.getBankSetting() != null) {
            bankSetting = serviceDTO.getBankSetting();
            int resourceId = applicationState.getCurrentContext()
                    .getResources().getIdentifier(
                            serviceDTO.getBankSetting().getBankLogo(),
                            "drawable",
                            applicationState.getCurrentContext()
                                    .getPackageName());
            bankSetting.setbLogo(resourceId);
            bankSetting.setbLForPrint(serviceDTO.getBankSetting().getBankLogoForPrint() + ".png");
            bankSetting.setBankCode(serviceDTO.getBankSetting().getBankCode());
        }
        return bankSetting;
    }

    @Override
    public void onServiceUnauthorized(CLPaymentHistoryDetailResponse response) {
        // The session is revoked before the message is set and the handler is notified.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());

        transHistoryHandlerCallback.onGetTransHistoryDetailResponse("", response);
    }

    @Override
    public void onServiceFailed(CLPaymentHistoryDetailResponse response) {
        // A failed request only gets the generic failure message, since no reply body exists.
        response.setMessage(failedResponseMessage());

        transHistoryHandlerCallback.onGetTransHistoryDetailResponse("", response);
    }
}
