package com.prirerio.android.sdk;

import android.content.Context;

/**
 * Base for the SDK's public handlers: gives them the context and the shared state, and checks
 * session and network before a request. Each failed check calls exactly one hook.
 */
public abstract class CLBaseRequestHandler {
    protected Context context;
    protected ICLApplicationState applicationState;

    public CLBaseRequestHandler(Context context) {
        this.context = context;
        this.applicationState = CLApplicationState.getInstance(context.getApplicationContext());
    }

    /**
     * Calls onHandleNoNetwork() itself when there is no network.
     */
    protected boolean isNetworkConnected() {
        if (!applicationState.isNetworkConnected()) {
            onHandleNoNetwork();
            return false;
        }
        return true;
    }

    /**
     * Session first, then network; calls the matching hook on failure.
     */
    protected boolean isRequestValid() {
        if (applicationState.getSessionKey() == null) {
            onHandleSessionNotValid();
            return false;
        }
        return isNetworkConnected();
    }

    protected String createSessionNotValidError() {
        return context.getResources().getString(R.string.session_not_valid);
    }

    protected String createNoNetworkError() {
        return context.getResources().getString(R.string.no_network_connection);
    }

    protected boolean createFailedStatus() {
        return false;
    }

    protected abstract void onHandleSessionNotValid();

    protected abstract void onHandleNoNetwork();
}
