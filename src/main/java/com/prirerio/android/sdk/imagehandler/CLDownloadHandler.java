/*
 * Starts an image download from the S3 bucket and relays its result to downloadService. doDownload
 * checks the request, then runs a CLDownloadTask with this handler registered as its listener. The
 * task's onDownloaded or onDownloadFailed result is passed straight through. Session and network
 * failures are instead written into the response field and sent the same way.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.util.CLLoggingHelper;

public class CLDownloadHandler extends CLBaseRequestHandler implements ICLDownloadHandler, ICLGetPhoto {
    private ICLDownloadService downloadService;
    private CLDownloadImageResponse response;

    public CLDownloadHandler(Context context, ICLDownloadService downloadService) {
        super(context);
        this.downloadService = downloadService;
    }

    @Override
    public void doDownload(String imageUrl) {
        // Created fresh on every call, because the failure hooks below fill this object and must
        // not reuse a previous download's message.
        response = new CLDownloadImageResponse();

        if (isRequestValid()) {
            CLDownloadTask downloadTask = new CLDownloadTask();
            downloadTask.registerListener(this);
            // The full URL joins the token's bucket URL and the given path with a single slash.
            // For example, a bucket URL of base and an imageUrl of img.jpg give base/img.jpg, and
            // an imageUrl that starts with a slash gives a double slash.
            downloadTask.execute(applicationState.getAWSS3Token().getS3BucketUrl() + "/" + imageUrl);

        }
    }

    @Override
    public void onDownloaded(CLDownloadImageResponse response) {
        downloadService.onGetDownloadResponse(response);
    }

    @Override
    public void onDownloading(Void[] value) {
        double[] values = new double[1];
        CLLoggingHelper.verbose("CLDownloadHandler", " Value: " + values[0] * 2.0 + "%");
    }

    @Override
    public void onDownloadFailed(CLDownloadImageResponse response) {
        downloadService.onGetDownloadResponse(response);
    }

    @Override
    protected void onHandleSessionNotValid() {
        response.setMessage(createSessionNotValidError());
        response.setSuccess(createFailedStatus());
        downloadService.onGetDownloadResponse(response);
    }

    @Override
    protected void onHandleNoNetwork() {
        response.setMessage(createNoNetworkError());
        response.setSuccess(createFailedStatus());
        downloadService.onGetDownloadResponse(response);
    }
}
