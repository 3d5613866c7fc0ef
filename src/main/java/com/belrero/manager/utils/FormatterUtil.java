/*
 * Builds a Rupiah string from a double, independent of the device locale.
 */
package com.belrero.manager.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rupiah amounts with "." grouping and no decimals, e.g. 25000.7 becomes "Rp 25.000".
 */
public class FormatterUtil {

    public static String convertToIDRFormat(double value) {
        // English symbols fix the base format; only the grouping mark is replaced with a dot.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator('.');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        // DOWN cuts toward zero, so -1.9 gives "Rp -1".
        format.setRoundingMode(java.math.RoundingMode.DOWN);
        return "Rp " + format.format(value);
    }

    public static String getCurrencyFormat(double value) {
        return convertToIDRFormat(value);
    }
}
