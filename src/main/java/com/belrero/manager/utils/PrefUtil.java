/*
 * Keeps the session token and cached order lists in one private SharedPreferences file. Every
 * write goes through saveString, so a null value deletes its key and each change is committed
 * synchronously. The token and the lists share one key namespace, and logout empties the whole
 * file.
 */
package com.belrero.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrero.manager.model.response.AccessToken;
import com.belrero.manager.model.response.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * App preferences. Objects are stored as Gson JSON strings.
 */
public class PrefUtil {

    private static final String PREF_NAME = "belrero_manager";
    /**
     * List keys are chosen by callers and live in this same file, so passing this key to
     * saveListOrder would overwrite the stored token.
     */
    private static final String PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when logged out.
     */
    public static AccessToken getAccessToken(Context context) {
        String json = prefs(context).getString(PREF_ACCESS_TOKEN, null);
        return json == null ? null : new Gson().fromJson(json, AccessToken.class);
    }

    public static void saveAccessToken(Context context, AccessToken accessToken) {
        // Gson writes a null token as the text "null" rather than null, so the key is kept, and
        // getAccessToken parses that text back to null.
        saveString(context, PREF_ACCESS_TOKEN, new Gson().toJson(accessToken));
    }

    /**
     * A null value removes the key.
     */
    public static void saveString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).commit();
        } else {
            // commit() writes on the calling thread before it returns; its success flag is not
            // checked.
            prefs(context).edit().putString(key, value).commit();
        }
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveListOrder(Context context, List<Order> orders, String key) {
        saveString(context, key, new Gson().toJson(orders));
    }

    /**
     * Null when nothing is stored; otherwise a mutable list.
     */
    public static List<Order> getListOrder(Context context, String key) {
        String json = getString(context, key);
        // The anonymous TypeToken keeps the element type, so entries come back as Order objects
        // rather than as Gson maps.
        return json == null ? null : new Gson().<ArrayList<Order>>fromJson(json, new TypeToken<ArrayList<Order>>() {
        }.getType());
    }

    /**
     * Clears the token and every cached list.
     */
    public static void logout(Context context) {
        prefs(context).edit().clear().commit();
    }
}
