package com.prirerio.android.sdk.service;

public interface ICLJsonHttpReceiver<T> {
    /** Called on the main thread. */
    void onJsonHttpResult(CLJsonHttpResult<T> result);
}
