/*
 * Carries one message string from the reply; it is null when the key is missing.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
