/*
 * Turns a history request into a JSONServiceDTO, sends it through a CLPaymentHistoryModel, and
 * receives the outcome through the four CLServiceCallback methods. Each outcome sets a message on
 * the response the model supplies, not on the handler's own field, and forwards it to the handler
 * callback. Success also applies session data first, and unauthorized revokes the session first.
 */
package com.prirerio.android.sdk.paymenthistory;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

class CLPaymentHistoryPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLPaymentHistoryResponse>, ICLPaymentHistoryPresenter {

    private CLPaymentHistoryHandlerCallback transHistoryHandlerCallback;

    CLPaymentHistoryPresenter(ICLApplicationState applicationState, CLPaymentHistoryHandlerCallback transHistoryHandlerCallback) {
        super(applicationState);
        this.transHistoryHandlerCallback = transHistoryHandlerCallback;
    }

    @Override
    public void doGetSalesHistory(int page, String firstSearchTerm, String secondSearchTerm) {

        // The model gets this presenter as its callback, so the on-service methods below receive
        // its result.
        ICLServiceModel historyModel = new CLPaymentHistoryModel(this);
        String url = applicationState.getPropertyHolder().getHostUrl();

        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setServiceName(ServiceName.SALES_HISTORY.name());
        dto.setPagingNo(page);
        // Page size is fixed here at 5 whatever the caller wants, so the caller chooses only which
        // page to fetch.
        dto.setItemsPerPage(5);

        // The two search terms go as an array in this order, firstSearchTerm first; null terms stay
        // as elements.
        String[] params = new String[]{firstSearchTerm, secondSearchTerm};
        dto.setSearchString(params);

        historyModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                url,
                dto,
                applicationState.getKeyJCE());

    }

    @Override
    public void onServiceError(JSONServiceDTO dto, CLPaymentHistoryResponse response) {
        // CLErrorStatus maps the error code from the returned DTO to a string resource id, which
        // is then resolved against the current context's resources.
        response.setMessage(applicationState.getCurrentContext().getResources().
                getString(CLErrorStatus.getErrorStatusByCode(dto.getError().getCode())));
        transHistoryHandlerCallback.onGetTransHistoryResponse(response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentHistoryResponse response) {
        // Session data carried by the returned DTO is applied before the response is handed on.
        super.updateSession(serviceDTO);
        response.setMessage(applicationState.getCurrentContext().getResources().
                getString(R.string.get_history_success_info));
        transHistoryHandlerCallback.onGetTransHistoryResponse(response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentHistoryResponse response) {
        // The session is revoked before the caller hears of the rejection.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        transHistoryHandlerCallback.onGetTransHistoryResponse(response);
    }

    @Override
    public void onServiceFailed(CLPaymentHistoryResponse response) {
        // Only the generic failure text is set, since unlike onServiceError there is no DTO error
        // code to map.
        response.setMessage(failedResponseMessage());
        transHistoryHandlerCallback.onGetTransHistoryResponse(response);
    }

}
