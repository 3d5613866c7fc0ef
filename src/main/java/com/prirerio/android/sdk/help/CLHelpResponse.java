package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLResponse;

/**
 * Result of sending a help message.
 */
public class CLHelpResponse extends CLResponse {
}
