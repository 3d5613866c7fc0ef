package com.prirerio.android.sdk.checkcompanion;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;

/**
 * Every outcome of a reader check reaches the caller through
 * checkCompanionService.onGetCompanionResponse.
 */
public class CLCheckCompanionHandler extends CLBaseRequestHandler implements CLCheckCompanionHandlerCallback, ICLCheckCompanionHandler {
    private ICLCheckCompanionService checkCompanionService;
    private ICLCheckCompanionPresenter clp;

    public CLCheckCompanionHandler(Context context, ICLCheckCompanionService checkCompanionService) {
        super(context);
        this.checkCompanionService = checkCompanionService;
        // The presenter calls back into this handler, which forwards each result unchanged.
        this.clp = new CLCheckCompanionPresenter(applicationState, this);
    }

    @Override
    public void doCheckCompanion(CLReaderCompanion readerCompanion) {
        // A null reader is answered at once with the validation message, before any session or
        // network check and without a request.
        if (readerCompanion == null) {
            CLCompanionResponse cp = new CLCompanionResponse();
            cp.setMessage(context.getResources().getString(R.string.check_reader_validation));
            cp.setSuccess(false);
            this.checkCompanionService.onGetCompanionResponse(cp);
        } else if (isRequestValid()){
            clp.doCheckCompanion(readerCompanion);
        }
    }

    @Override
    public void onGetCompanionResponse(CLCompanionResponse cp) {
        checkCompanionService.onGetCompanionResponse(cp);
    }

    @Override
    protected void onHandleSessionNotValid() {
        CLCompanionResponse cp = new CLCompanionResponse();
        cp.setMessage(createSessionNotValidError());
        cp.setSuccess(createFailedStatus());
        this.checkCompanionService.onGetCompanionResponse(cp);
    }

    @Override
    protected void onHandleNoNetwork() {
        CLCompanionResponse cp = new CLCompanionResponse();
        cp.setMessage(createNoNoNetworkError());
        cp.setSuccess(createFailedStatus());
        this.checkCompanionService.onGetCompanionResponse(cp);
    }
}
