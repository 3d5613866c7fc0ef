package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
