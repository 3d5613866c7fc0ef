package com.belrero.manager.model;

import android.support.annotation.NonNull;

/**
 * A dotted version such as "1.2.10". Parts compare numerically from the left and a missing part
 * counts as 0, so "1.2" compares equal to "1.2.0".
 */
public class Version implements Comparable<Version> {

    private final String version;

    public Version(String version) {
        this.version = version;
    }

    public final String get() {
        return version;
    }

    /**
     * Returns exactly -1, 0 or 1, since callers test for -1.
     */
    @Override
    public int compareTo(@NonNull Version that) {
        String[] mine = version.split("\\.");
        String[] theirs = that.version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int b = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
            if (a != b) return a < b ? -1 : 1;
        }
        return 0;
    }
}
