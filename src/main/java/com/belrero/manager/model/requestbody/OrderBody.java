/*
 * Mutable request body holding an int action, a list of Menu items under the key preorder and a
 * reason string. Gson reads and writes each of them under its own key.
 */
package com.belrero.manager.model.requestbody;

import com.belrero.manager.model.response.Menu;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderBody {

    /**
     * Defaults to 0 when it is never set.
     */
    @SerializedName("action")
    @Expose
    private int action;
    @SerializedName("preorder")
    @Expose
    private List<Menu> preorder = new ArrayList<>();
    @SerializedName("reason")
    @Expose
    private String reason;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<Menu> getPreorder() {
        return preorder;
    }

    public void setPreorder(List<Menu> preorder) {
        this.preorder = preorder;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
