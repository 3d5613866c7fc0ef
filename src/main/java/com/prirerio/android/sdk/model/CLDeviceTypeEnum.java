package com.prirerio.android.sdk.model;

/**
 * Card reader models; sent by name in START_PAYMENT.
 */
public enum CLDeviceTypeEnum {
    INGENICO_ICMP_122, BBPOS_WISEPAD2_PLUS
}
