/*
 * Starts a photo upload and relays its outcome to uploadService. An empty path gets an immediate
 * failure reply. Otherwise, once isRequestValid passes, a CLUploadTask built with the current S3
 * token runs in the background. It reports back through onUploaded, onUploadedExist or
 * onUploadedFailed, and all three are forwarded unchanged. Session and network failures are
 * written into the response field and sent the same way.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;

public class CLUploadHandler extends CLBaseRequestHandler implements ICLSetPhoto, ICLUploadHandler {

    private CLUploadTask uploadTask;
    private CLUploadResponse response;
    private ICLUploadService uploadService;

    public CLUploadHandler(Context context, ICLUploadService uploadService) {
        super(context);
        this.uploadService = uploadService;
    }

    @Override
    public void doUpload(String photoPath) {
        // Created fresh on every call, because the failure hooks below fill this object and must
        // not reuse a previous upload's message.
        response = new CLUploadResponse();

        if (TextUtils.isEmpty(photoPath)) {
            response.setMessage(context.getResources().getString(R.string.provide_valid_image_path));
            response.setSuccess(false);
            uploadService.onGetUploadResponse(response);

        } else if (isRequestValid()) {
            // A task runs only once, so each upload gets its own.
            uploadTask = new CLUploadTask(context, applicationState.getAWSS3Token());
            uploadTask.execute(photoPath);
            uploadTask.registerListener(this);
        }
    }

    @Override
    protected void onHandleSessionNotValid() {
        response.setMessage(createSessionNotValidError());
        response.setSuccess(createFailedStatus());
        uploadService.onGetUploadResponse(response);
    }

    @Override
    protected void onHandleNoNetwork() {
        response.setMessage(createNoNetworkError());
        response.setSuccess(createFailedStatus());
        uploadService.onGetUploadResponse(response);
    }

    @Override
    public void onUploaded(CLUploadResponse response) {
        uploadService.onGetUploadResponse(response);
    }

    @Override
    public void onUploadedExist(CLUploadResponse response) {
        // Reached when no free file name was found after all attempts, so this reply carries
        // success false.
        uploadService.onGetUploadResponse(response);
    }

    @Override
    public void onUploadedFailed(CLUploadResponse response) {
        uploadService.onGetUploadResponse(response);
    }
}
