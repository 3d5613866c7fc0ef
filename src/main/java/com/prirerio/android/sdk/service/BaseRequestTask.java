/*
 * Holds the route a request task was built with; post hands it, with the caller's HTTP helper,
 * token, request and key object, to the subclass's doPost, while onFailed is an empty hook.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.model.CLKeyJCE;

abstract class BaseRequestTask<T> {

    protected String url;

    BaseRequestTask(String url) {
        this.url = url;
    }

    public void post(ICLJsonHttpUtil jsonHttpUtil, Object request,
                     String token, CLKeyJCE clKeyJCE) {
        doPost(jsonHttpUtil, token, url, request, clKeyJCE);
    }

    protected abstract void doPost(ICLJsonHttpUtil jsonHttpUtil,
                                   String token, String route, Object request, CLKeyJCE clKeyJCE);

    protected void onFailed(int httpStatus) {

    }

}
