package com.prirerio.android.sdk.imagehandler;

/**
 * Uploads a local photo to the merchant's S3 bucket.
 */
public interface ICLUploadHandler {
    void doUpload(String photoPath);
}
