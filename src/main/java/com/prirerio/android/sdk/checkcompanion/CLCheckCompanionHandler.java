/*
 * Entry point for a reader check: it rejects a null reader at once, asks the base class whether a
 * request may go out, and only then hands the reader to the presenter. Every outcome, including
 * presenter replies relayed through onGetCompanionResponse and the session and network failures,
 * reaches the caller through checkCompanionService.onGetCompanionResponse.
 */
package com.prirerio.android.sdk.checkcompanion;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

public class CLCheckCompanionHandler extends CLBaseRequestHandler implements CLCheckCompanionHandlerCallback, ICLCheckCompanionHandler {
    private ICLCheckCompanionService checkCompanionService;
    private ICLCheckCompanionPresenter presenter;

    public CLCheckCompanionHandler(Context context, ICLCheckCompanionService checkCompanionService) {
        super(context);
        this.checkCompanionService = checkCompanionService;
        // The handler passes itself as the presenter's callback, so presenter results come back
        // through onGetCompanionResponse below.
        this.presenter = new CLCheckCompanionPresenter(applicationState, this);
    }

    @Override
    public void doCheckCompanion(CLReaderCompanion readerCompanion) {
        // A null reader yields a failure response with a localized validation message, and no
        // request is sent.
        if (readerCompanion == null) {
            CLCompanionResponse response = new CLCompanionResponse();
            response.setMessage(context.getResources().getString(R.string.check_reader_validation));
            response.setSuccess(false);
            this.checkCompanionService.onGetCompanionResponse(response);
        } else if (isRequestValid()){
            presenter.doCheckCompanion(readerCompanion);
        }
    }

    @Override
    public void onGetCompanionResponse(CLCompanionResponse response) {
        checkCompanionService.onGetCompanionResponse(response);
    }

    @Override
    protected void onHandleSessionNotValid() {
        CLCompanionResponse response = new CLCompanionResponse();
        response.setMessage(createSessionNotValidError());
        response.setSuccess(createFailedStatus());
        this.checkCompanionService.onGetCompanionResponse(response);
    }

    @Override
    protected void onHandleNoNetwork() {
        CLCompanionResponse response = new CLCompanionResponse();
        response.setMessage(createNoNetworkError());
        response.setSuccess(createFailedStatus());
        this.checkCompanionService.onGetCompanionResponse(response);
    }
}
