package com.prirerio.android.sdk;

/**
 * Base for models that turn gateway replies into responses.
 */
public class CLBaseModel {

    protected boolean isFalse() {
        return false;
    }

    protected boolean isTrue() {
        return true;
    }

    protected int okHttpStatus() {
        return 200;
    }
}
