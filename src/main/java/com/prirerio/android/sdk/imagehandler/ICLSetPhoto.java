/*
 * Listener for the three upload outcomes that CLUploadTask reports when it finishes.
 */
package com.prirerio.android.sdk.imagehandler;

interface ICLSetPhoto {
    void onUploaded(CLUploadResponse response);

    void onUploadedExist(CLUploadResponse response);

    void onUploadedFailed(CLUploadResponse response);
}
