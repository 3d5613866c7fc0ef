/*
 * Gson reads the login reply into this object. A success fills the token and body; a failure fills
 * only errorDescription, so getAccessToken and getBody then return null.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Login reply. A failed login answers with the same shape carrying only error_description.
 */
public class AccessToken {
    /**
     * Either key fills the field; if both appear, the one read later in the JSON wins.
     */
    @SerializedName(value = "access_token", alternate = {"accessToken"})
    private String accessToken;
    @SerializedName("body")
    private Body body;
    @SerializedName("error_description")
    private String errorDescription;

    public String getAccessToken() {
        return accessToken;
    }

    public Body getBody() {
        return body;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public static class Body {
        @SerializedName("username")
        private String username;
        /**
         * A missing key leaves this primitive at false.
         */
        @SerializedName("isManager")
        private boolean isManager;
        @SerializedName("resto")
        private String resto;

        public String getUsername() {
            return username;
        }

        public boolean getIsManager() {
            return isManager;
        }

        public String getResto() {
            return resto;
        }
    }
}
