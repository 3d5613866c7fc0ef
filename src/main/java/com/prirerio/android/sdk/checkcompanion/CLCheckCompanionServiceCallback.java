/*
 * Extends the generic service callback for reader checks with a not-valid outcome carrying a
 * message id.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

interface CLCheckCompanionServiceCallback extends CLServiceCallback<JSONServiceDTO, CLCompanionResponse> {
    void onCheckCompanionNotValid(int messageResId);
}
