package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One ordered item. Sent back in OrderBody.preorder, where the server reads available.
 */
public class Menu {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("note")
    private String note;
    @SerializedName("amount")
    private int amount;
    @SerializedName("price")
    private double price;
    @SerializedName("discountPrice")
    private Double discountPrice;
    @SerializedName("available")
    private Boolean available;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public int getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Never null: a missing discount is 0.
     */
    public Double getDiscountPrice() {
        return discountPrice == null ? Double.valueOf(0) : discountPrice;
    }

    /**
     * An item without the flag counts as available.
     */
    public boolean getAvailable() {
        return available == null || available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
