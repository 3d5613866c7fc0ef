package com.prirerio.android.sdk.bean;

/**
 * A named status of a transaction.
 */
public interface Status {
    String getName();
}
