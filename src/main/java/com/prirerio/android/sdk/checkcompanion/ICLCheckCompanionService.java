package com.prirerio.android.sdk.checkcompanion;

/**
 * Implemented by the caller; receives every reader check outcome.
 */
public interface ICLCheckCompanionService {
    void onGetCompanionResponse(CLCompanionResponse response);
}
