/*
 * Checks connectivity and turns a failed request's Throwable into text for the user.
 * generateErrorMessage tries these cases in order: an HTTP 401; a server message parsed from the
 * error body into BaseApiResponse with Gson; a connection message for an IOException; and a
 * generic message for everything else.
 */
package com.belrero.manager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrero.manager.R;
import com.belrero.manager.model.response.BaseApiResponse;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit.HttpException;

public class NetworkUtil {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Never null. An HTTP 401 gives exactly "401", which callers test for; offline gives the
     * connection message; another HTTP error gives the server's meta.message when it has one.
     */
    public static String generateErrorMessage(Context context, Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            if (e.code() == 401) {
                return "401";
            }
            try {
                // Any failure here, such as a null body or JSON that does not parse, is caught.
                // The method then falls through to the generic message.
                BaseApiResponse body = new Gson().fromJson(e.response().errorBody().string(), BaseApiResponse.class);
                if (body != null && body.getMeta() != null && body.getMeta().getMessage() != null) {
                    return body.getMeta().getMessage();
                }
            } catch (Exception ignored) {
            }
        } else if (throwable instanceof IOException) {
            return context.getString(R.string.err_internet_connection);
        }
        return context.getString(R.string.err_unknown);
    }
}
