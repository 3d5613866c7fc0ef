/*
 * Request object whose three strings Gson writes under the keys method, id and resto. The values
 * are set once in the constructor and only read afterwards.
 */
package com.belrero.manager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostFleet {
    @SerializedName("method")
    @Expose
    private String method;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("resto")
    @Expose
    private String resto;

    /**
     * Null arguments are kept as null, and Gson leaves null fields out of its output by default.
     */
    public PostFleet(String method, String id, String resto)
    {
        this.method=method;
        this.id=id;
        this.resto=resto;
    }

    public String getMethod(){
        return method;
    }

    public String getId() {
        return id;
    }

    public String getResto() {
        return resto;
    }
}
