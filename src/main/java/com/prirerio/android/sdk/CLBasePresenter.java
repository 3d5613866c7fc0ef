/*
 * Base for presenters. It keeps the shared application state and its JSON HTTP helper, copies a
 * response's session key into that state or clears it, and reads failure messages from the
 * context's string resources.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLBasePresenter {
    protected ICLApplicationState applicationState;
    protected ICLJsonHttpUtil jsonHttpUtil;

    public CLBasePresenter(ICLApplicationState applicationState) {
        this.applicationState = applicationState;
        // Fetched once here, so a presenter keeps the helper it was built with.
        this.jsonHttpUtil = applicationState.getJsonHttpUtil();
    }

    protected void updateSession(JSONServiceDTO jsonService) {
        this.applicationState.setSessionKey(jsonService.getSessionKey());
    }

    protected void revokeSession() {
        this.applicationState.setSessionKey(null);
    }

    protected String failedResponseMessage() {
        return this.applicationState.getCurrentContext().getResources().getString(R.string.failure_response);
    }

    protected String unAuthorizedResponseMessage() {
        return this.applicationState.getCurrentContext().getResources().getString(R.string.unauthorized_response);
    }
}
