package com.prirerio.android.sdk.service;

/**
 * Format of one receipt line.
 */
public enum CLPrintEnum {
    NORMAL, BOLD, DOUBLE_HEIGHT, IMAGE
}
