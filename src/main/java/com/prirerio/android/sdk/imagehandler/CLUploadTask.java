/*
 * Uploads one local image file to S3 on a background thread and reports the outcome to its
 * registered listeners. doInBackground builds an S3 client from the token's temporary credentials,
 * picks an object name not yet in the bucket, and uploads the file as publicly readable. It
 * returns a status string: Success, Exist, or an exception message. onPostExecute turns that
 * string into a CLUploadResponse and calls the matching method on each listener. The errorCode,
 * targetFileName and filePath fields carry state from the background step to onPostExecute.
 */
package com.prirerio.android.sdk.imagehandler;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

class CLUploadTask extends AsyncTask<String, Void, String> {
    String errorCode;
    String targetFileName;
    String merchantRefCode, username;
    String filePath;
    int retryCount;
    private Context context;

    private ICLSetPhoto setPhoto = null;
    /**
     * Zero turns off the S3 client's own retries. Combined with the 30000 ms connect and socket
     * timeouts, a stalled request fails after about 30 seconds rather than being repeated.
     */
    private int MAX_ERROR_RETRY = 0;
    private int CONNECTION_TIMEOUT_IN_MS = 30000;
    private int SOCKET_TIMEOUT_IN_MS = 30000;
    private List<ICLSetPhoto> listeners = new ArrayList<>();
    private CLAWSS3Token awss3Token;

    CLUploadTask() {
    }

    CLUploadTask(Context context, CLAWSS3Token awss3Token) {
        this.context = context;
        this.awss3Token = awss3Token;
    }

    public void registerListener(ICLSetPhoto setPhoto) {
        listeners.add(setPhoto);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // Reset so that each run starts with the full budget of name attempts.
        retryCount = 0;
        filePath = params[0];
        try {
            ClientConfiguration clientConfiguration = new ClientConfiguration()
                    .withMaxErrorRetry(MAX_ERROR_RETRY).withConnectionTimeout(CONNECTION_TIMEOUT_IN_MS)
                    .withSocketTimeout(SOCKET_TIMEOUT_IN_MS);
            BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(awss3Token.getAccessKey(),
                    awss3Token.getSecretKey(), awss3Token.getSessionToken());
            AmazonS3Client s3Client = new AmazonS3Client(basicSessionCredentials, clientConfiguration);
            // Setting prirerio.s3.endpoint points the client at an S3-compatible server (path-style).
            if (System.getProperty("prirerio.s3.endpoint") != null) {
                s3Client.setEndpoint(System.getProperty("prirerio.s3.endpoint"));
                s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            String generatedName = generateImageFileName(awss3Token.getMerchantRefNo(), awss3Token.getUserId());
            targetFileName = generatedName + ".jpg";

            CLLoggingHelper.verbose("targetFileName", targetFileName);
            // The name is regenerated while it already exists. Because retryCount runs from 0 to
            // 10, at most 11 new names are tried after the first one. If every name is taken,
            // errorCode stays Exist and nothing is uploaded.
            while (isExistedFile(s3Client, awss3Token.getS3BucketName(), targetFileName)
                    && retryCount <= 10) {
                generatedName = generateImageFileName(awss3Token.getMerchantRefNo(), awss3Token.getUserId());
                targetFileName = generatedName + ".jpg";
                retryCount++;
                errorCode = "Exist";
            }
            // The name is checked again because the loop may stop on its count while the name is
            // still taken. If the first name was free, the loop never ran and this step sets
            // Success directly.
            if (!isExistedFile(s3Client, awss3Token.getS3BucketName(), targetFileName)) {
                errorCode = "Success";
                CLLoggingHelper.verbose("errorCode", errorCode);
                s3Client.putObject(new PutObjectRequest(awss3Token.getS3BucketName(), targetFileName,
                        new File(filePath)).withCannedAcl(CannedAccessControlList.PublicRead));
            }
        } catch (AmazonClientException e) {
            // The exception message becomes the returned status. onPostExecute treats it as a
            // failure unless it contains Success or Exist.
            errorCode = e.getMessage();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            errorCode = e.getMessage();
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * Joins three parts with hyphens: a 17-digit timestamp with milliseconds in GMT+07:00, the
     * SHA-256 of merchantRefCode followed by username, and a random UUID. The hash is encoded as
     * URL-safe Base64 without padding, and trim drops the trailing newline that Android's Base64
     * adds when NO_WRAP is not set. The 32-byte hash encodes to 43 characters, so a name has 17 +
     * 1 + 43 + 1 + 36 = 98 characters before .jpg. The UUID keeps names apart even within the same
     * millisecond.
     */
    public static String generateImageFileName(String merchantRefCode, String username)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
        String stringToHash = merchantRefCode + username;
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(stringToHash.getBytes());
        byte[] hash = messageDigest.digest();
        return sdf.format(new Date()) + "-"
                + Base64.encodeToString(hash, Base64.NO_PADDING | Base64.URL_SAFE).trim()
                + "-"
                + UUID.randomUUID().toString();
    }

    /**
     * Returns true when getObject succeeds. A 404 or 403 reply counts as absent, and any other S3
     * error is rethrown to doInBackground, where it ends the upload.
     */
    public static boolean isExistedFile(AmazonS3 s3, String bucketName, String path)
            throws AmazonClientException {
        boolean isValidFile = true;
        try {
            s3.getObject(bucketName, path);
        } catch (AmazonS3Exception s3e) {
            // Not found or access denied both mean the name is free to use
            if (s3e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND
                    || s3e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                isValidFile = false;
            } else throw s3e;
        }
        return isValidFile;
    }

    @Override
    protected void onPostExecute(final String result) {
        // One response object is shared by all listeners. Success is tested before Exist, and any
        // other status is a failure with an empty path and file name.
        CLUploadResponse response = new CLUploadResponse();

        for (ICLSetPhoto setPhoto : listeners) {
            if (result.contains("Success")) {
                uploadResult(result, response);
                response.setSuccess(true);
                setPhoto.onUploaded(response);

            } else if (result.contains("Exist")) {
                uploadResult(result, response);
                response.setSuccess(false);
                setPhoto.onUploadedExist(response);

            } else {
                response.setFilePath("");
                response.setFileName("");
                response.setMessage(String.format("Upload image %s", result));
                response.setSuccess(false);
                setPhoto.onUploadedFailed(response);
            }
        }
    }

    /**
     * Fills the fields shared by the Success and Exist replies. The message reads, for example,
     * Upload image Success.
     */
    private void uploadResult(String result, CLUploadResponse response) {
        response.setFilePath(filePath);
        response.setFileName(targetFileName);
        response.setMessage(String.format("Upload image %s", result));
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

}
