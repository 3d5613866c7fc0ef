/*
 * Gson fills an Order and its nested restaurant, customer, preorder and price objects straight
 * from the API's JSON; nothing here converts or checks values. Getters return fields as read. An
 * absent object key gives null, and an absent number or flag gives its Java default.
 */
package com.belrero.manager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An order as the API sends it. Status: 0 waiting, 1 complete, 2 declined, 3 canceled,
 * 4 preparing, 5 waiting for re-order, 12 on delivery.
 */
public class Order {
    @SerializedName("_id")
    private String id;
    @SerializedName("ts")
    private String ts;
    @SerializedName("tu")
    private String tu;
    /**
     * A primitive int, so a reply without orderStatus reads as 0, which the status list above
     * names waiting.
     */
    @SerializedName("orderStatus")
    private int orderStatus;
    /**
     * Boxed, so an absent count stays null instead of 0; unboxing it without a check throws.
     */
    @SerializedName("numOfPeople")
    private Integer numOfPeople;
    @SerializedName("reason")
    private String reason;
    @SerializedName("resto")
    private Resto resto;
    @SerializedName("user")
    private User user;
    @SerializedName("code")
    private String code;
    @SerializedName("visitDate")
    private String visitDate;
    /**
     * Either isDelivery or delivery fills this flag; a reply with neither reads as false.
     */
    @SerializedName(value = "isDelivery", alternate = {"delivery"})
    private boolean isDelivery;
    /**
     * Null when the reply carries no deliverData key.
     */
    @SerializedName("deliverData")
    private DeliverData deliverData;
    /**
     * A missing paymentStatus reads as false.
     */
    @SerializedName("paymentStatus")
    private boolean paymentStatus;
    @SerializedName("paymentWith")
    private String paymentWith;
    @SerializedName("preorder")
    private Preorder preorder;
    /**
     * Null when the reply has no price object.
     */
    @SerializedName("price")
    private Price price;

    public String getId() {
        return id;
    }

    public String getTs() {
        return ts;
    }

    public String getTu() {
        return tu;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public Integer getNumOfPeople() {
        return numOfPeople;
    }

    public String getReason() {
        return reason;
    }

    public Resto getResto() {
        return resto;
    }

    public User getUser() {
        return user;
    }

    public String getCode() {
        return code;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public boolean isDelivery() {
        return isDelivery;
    }

    public DeliverData getDeliverData() {
        return deliverData;
    }

    public boolean getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentWith() {
        return paymentWith;
    }

    public Preorder getPreorder() {
        return preorder;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Only id, name and pic of the restaurant are read; Gson ignores any other keys.
     */
    public static class Resto {
        @SerializedName("_id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("pic")
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * The customer fields are all strings and are null when absent.
     */
    public static class User {
        @SerializedName("_id")
        private String id;
        @SerializedName("fullname")
        private String fullname;
        @SerializedName("username")
        private String username;
        @SerializedName("profilePicture")
        private String profilePicture;
        @SerializedName("phone")
        private String phone;

        public String getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getUsername() {
            return username;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class Preorder {
        /**
         * Starts as an empty list, so a preorder without a menus key yields an empty list rather
         * than null. An explicit null in the JSON still replaces it.
         */
        @SerializedName("menus")
        private List<Menu> menus = new ArrayList<>();

        public List<Menu> getMenus() {
            return menus;
        }
    }

    /**
     * All four amounts are doubles that default to 0 when a key is missing; no total is computed
     * here.
     */
    public static class Price {
        @SerializedName("subtotal")
        private double subtotal;
        @SerializedName("tax")
        private double tax;
        @SerializedName("convenience")
        private double convenience;
        @SerializedName("bankCharge")
        private double bankCharge;

        public double getSubtotal() {
            return subtotal;
        }

        public double getTax() {
            return tax;
        }

        public double getConvenience() {
            return convenience;
        }

        public double getBankCharge() {
            return bankCharge;
        }
    }
}
