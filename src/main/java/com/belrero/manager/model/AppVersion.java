package com.belrero.manager.model;

import com.google.gson.annotations.SerializedName;

/**
 * Latest published version of each Belrero app; this app reads the manager one.
 */
public class AppVersion {
    @SerializedName("manager")
    private String manager;

    public String getManager() {
        return manager;
    }
}
