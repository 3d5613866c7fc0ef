/*
 * Adds a CLCompanion slot to CLResponse; the handler and presenter set only message and success
 * themselves.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.companion.CLCompanion;

public class CLCompanionResponse extends CLResponse {
    private CLCompanion companion;

    public CLCompanion getCompanion() {
        return companion;
    }

    public void setCompanion(CLCompanion companion) {
        this.companion = companion;
    }
}
