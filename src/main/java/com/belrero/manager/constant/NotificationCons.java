package com.belrero.manager.constant;

/**
 * Keys of the push payload's bundle.
 */
public class NotificationCons {
    /** Id of the order the push is about. */
    public static final String NOTIF_ID = "id";
    public static final String NOTIF_TITLE = "title";
    public static final String NOTIF_TEXT = "text";
    /** "payment_notification", "order_canceled", "order_delivery_canceled"; anything else is a new order. */
    public static final String NOTIF_TYPE = "type";
}
