/*
 * Horizontal alignment choices for a line: left, centered or right.
 */
package com.prirerio.android.sdk.service;

public enum CLPrintAlignEnum {
    LEFT, CENTER, RIGHT
}
