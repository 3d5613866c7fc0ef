package com.belrero.manager.model;

import android.support.annotation.NonNull;

/**
 * A dotted version such as "1.2.10". Parts compare numerically from the left and a missing part
 * counts as 0, so "1.2" compares equal to "1.2.0". A part's non-digit suffix is ignored ("3-debug"
 * is 3) and null reads as "0", so any version string from the device or the server can be compared.
 */
public class Version implements Comparable<Version> {

    private final String version;

    public Version(String version) {
        this.version = version == null ? "0" : version.trim();
    }

    public final String get() {
        return version;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceFirst("^(\\d*).*$", "$1");
        if (digits.isEmpty()) return 0;
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns exactly -1, 0 or 1, since callers test for -1.
     */
    @Override
    public int compareTo(@NonNull Version that) {
        String[] mine = version.split("\\.");
        String[] theirs = that.version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = part(mine, i);
            int b = part(theirs, i);
            if (a != b) return a < b ? -1 : 1;
        }
        return 0;
    }
}
