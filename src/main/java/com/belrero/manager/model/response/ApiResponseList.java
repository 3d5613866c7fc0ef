/*
 * Reply whose data key holds a JSON array of T; getData returns null when the key is absent.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponseList<T> extends BaseApiResponse {
    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
