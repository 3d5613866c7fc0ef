package com.prirerio.android.sdk.imagehandler;

/**
 * Implemented by the caller; receives every upload outcome.
 */
public interface ICLUploadService {
    void onGetUploadResponse(CLUploadResponse response);
}
