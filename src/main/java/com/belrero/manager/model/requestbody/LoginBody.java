/*
 * Request body for auth/login; Gson writes the two fields under the keys username and password.
 */
package com.belrero.manager.model.requestbody;

import com.google.gson.annotations.SerializedName;

public class LoginBody {
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public LoginBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
