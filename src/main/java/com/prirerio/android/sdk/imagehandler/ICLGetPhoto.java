/*
 * Download callbacks; CLDownloadTask calls only onDownloaded and onDownloadFailed, never
 * onDownloading.
 */
package com.prirerio.android.sdk.imagehandler;

interface ICLGetPhoto {
    void onDownloaded(CLDownloadImageResponse response);

    void onDownloading(Void... value);

    void onDownloadFailed(CLDownloadImageResponse response);
}
