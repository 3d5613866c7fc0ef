package com.prirerio.android.sdk.service;

/**
 * HTTP status and body of one reply; a transport failure gives status 0 and no content.
 */
public class CLJsonHttpResult<T> {
    private final int httpStatusCode;
    private final T content;

    public CLJsonHttpResult(int httpStatusCode, T content) {
        this.httpStatusCode = httpStatusCode;
        this.content = content;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public T getContent() {
        return content;
    }
}
