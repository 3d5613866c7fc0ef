package com.prirerio.android.sdk.imagehandler;

/**
 * Fetches a stored item image by its object key.
 */
public interface ICLDownloadHandler {
    void doDownload(String imageUrl);
}
