package com.prirerio.android.sdk.imagehandler;

/**
 * Implemented by the caller; receives every download outcome.
 */
public interface ICLDownloadService {
    void onGetDownloadResponse(CLDownloadImageResponse response);
}
