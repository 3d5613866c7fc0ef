/*
 * Sends a help message and returns every outcome through helpMessageService.onGetHelpResponse. An
 * empty message gets a failure reply at once, with no session or network check. Otherwise, once
 * isRequestValid passes, a new CLHelpPresenter is built with this handler as its callback. The
 * presenter's result comes back through onGetHelpResponse and is forwarded unchanged. Session and
 * network failures are written into the response field and sent the same way.
 */
package com.prirerio.android.sdk.help;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;

public class CLHelpHandler extends CLBaseRequestHandler implements CLHelpCallback, ICLHelpHandler {
    private ICLHelpMessageService helpMessageService;
    /**
     * Holds the failure reply for the current call. Only the local error paths fill it, since
     * presenter results arrive as their own object.
     */
    private CLHelpResponse response;

    public CLHelpHandler(Context context, ICLHelpMessageService helpMessageService) {
        super(context);
        this.helpMessageService = helpMessageService;
    }

    @Override
    public void doSendMessage(String message) {
        // Created fresh on every call, so a previous call's message and flag never carry into this
        // call's failure reply.
        response = new CLHelpResponse();
        if (TextUtils.isEmpty(message)) {
            response.setMessage(context.getResources().getString(R.string.please_provide_message));
            response.setSuccess(false);
            helpMessageService.onGetHelpResponse(response);

        } else if (isRequestValid()) {
            ICLHelpPresenter presenter = new CLHelpPresenter(applicationState, this);
            presenter.doSendMessage(message);
        }
    }

    @Override
    public void onGetHelpResponse(CLHelpResponse response) {
        helpMessageService.onGetHelpResponse(response);
    }

    @Override
    protected void onHandleSessionNotValid() {
        response.setMessage(createSessionNotValidError());
        response.setSuccess(createFailedStatus());
        helpMessageService.onGetHelpResponse(response);
    }

    @Override
    protected void onHandleNoNetwork() {
        response.setMessage(createNoNetworkError());
        response.setSuccess(createFailedStatus());
        helpMessageService.onGetHelpResponse(response);
    }
}
