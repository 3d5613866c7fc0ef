/*
 * Returns the display metrics of the given context's resources, unchanged.
 */
package com.belrero.manager.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityPixelUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
