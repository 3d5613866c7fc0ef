/*
 * Downloads one image over HTTP(S) on a background thread and hands the result to a registered
 * ICLGetPhoto on the main thread. doInBackground opens a connection to the first URL, accepts only
 * status 200, decodes the body with BitmapFactory and fills a CLDownloadImageResponse. Any
 * IOException or RuntimeException becomes an unsuccessful response whose message carries the
 * cause. onPostExecute then routes by isSuccess; if no listener was registered by then, the result
 * is dropped.
 */
package com.prirerio.android.sdk.imagehandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP(S) GET of an image URL, decoded into a Bitmap. Reports onDownloaded or
 * onDownloadFailed on the main thread; never reports progress.
 */
class CLDownloadTask extends AsyncTask<String, Void, CLDownloadImageResponse> {
    private ICLGetPhoto listener;

    void registerListener(ICLGetPhoto listener) {
        this.listener = listener;
    }

    @Override
    protected CLDownloadImageResponse doInBackground(String... urls) {
        CLDownloadImageResponse response = new CLDownloadImageResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Both waits are 30 s; a timeout surfaces as an IOException and becomes a failed
            // response.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    Bitmap photo = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for bytes it cannot decode, such as a text body
                    // served with status 200.
                    if (photo == null) {
                        throw new IOException("not an image");
                    }
                    response.setPhoto(photo);
                }
            } finally {
                // Runs after success and after either throw above.
                connection.disconnect();
            }
            response.setSuccess(true);
            response.setMessage("Download image Success");
        } catch (IOException | RuntimeException e) {
            response.setSuccess(false);
            // A 404, for example, gives the message "Download image HTTP 404".
            response.setMessage("Download image " + e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(CLDownloadImageResponse response) {
        if (listener == null) {
            return;
        }
        if (response.isSuccess()) {
            listener.onDownloaded(response);
        } else {
            listener.onDownloadFailed(response);
        }
    }
}
