/*
 * Two string helpers: resizing an SVG's root element and sentence-casing text. resizedVector finds
 * the first svg start tag with regexes, rewrites only that tag, and splices it back between the
 * untouched text before and after it.
 */
package com.prirerio.android.sdk.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CLStringUtil {
    private static final Pattern SVG_TAG = Pattern.compile("<svg\\b[^>]*>");
    /**
     * The leading whitespace keeps stroke-width from matching; a unit suffix such as px is matched
     * but dropped from the captured number.
     */
    private static final Pattern WIDTH = Pattern.compile("\\swidth=\"([0-9.]+)[a-z]*\"");
    private static final Pattern HEIGHT = Pattern.compile("\\sheight=\"([0-9.]+)[a-z]*\"");

    private CLStringUtil() {
    }

    /**
     * Scales an SVG (e.g. a signature) to the given width, keeping its aspect ratio: the root
     * element's width/height are replaced and a viewBox of the old size is added when missing.
     */
    public static String resizedVector(String svg, float width) {
        if (svg == null) {
            return null;
        }
        Matcher tag = SVG_TAG.matcher(svg);
        if (!tag.find()) {
            return svg;
        }
        String root = tag.group();
        Matcher w = WIDTH.matcher(root);
        Matcher h = HEIGHT.matcher(root);
        if (!w.find() || !h.find()) {
            return svg;
        }
        float oldWidth = Float.parseFloat(w.group(1));
        float oldHeight = Float.parseFloat(h.group(1));
        // A zero width would divide by zero, so the input comes back unchanged, just as for a tag
        // missing either size.
        if (oldWidth <= 0) {
            return svg;
        }
        // Height keeps the aspect ratio: width 106 and height 40 resized to 212 give width 212 and
        // height 80, both rounded to whole numbers.
        String newRoot = root.replace(w.group(), String.format(Locale.US, " width=\"%.0f\"", width))
                .replace(h.group(), String.format(Locale.US, " height=\"%.0f\"", oldHeight * width / oldWidth));
        if (!newRoot.contains("viewBox")) {
            // The viewBox takes the old unitless numbers, so the drawing scales into the new size
            // instead of being cropped.
            newRoot = newRoot.replaceFirst("<svg", String.format(Locale.US, "<svg viewBox=\"0 0 %s %s\"",
                    w.group(1), h.group(1)));
        }
        return svg.substring(0, tag.start()) + newRoot + svg.substring(tag.end());
    }

    /** "JOHN DOE" → "John doe". */
    public static String capitalizeSentence(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1).toLowerCase(Locale.US);
    }
}
