/*
 * Generic response envelope that adds a typed data payload to the meta block it inherits from
 * BaseApiResponse.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> extends BaseApiResponse {
    @SerializedName("data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }
}
