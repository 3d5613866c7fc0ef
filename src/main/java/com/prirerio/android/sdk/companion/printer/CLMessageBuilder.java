package com.prirerio.android.sdk.companion.printer;

/**
 * Receipt utility to handle Strings for POS Printer
 */
public class CLMessageBuilder {
    private static String resetFormat = "{reset}";
    private static String newLine = "{br}";

    /**
     * Pads stringLeft to the left within paddingLeft columns and stringRight to the right within
     * paddingRight columns. Both widths are digit strings spliced into the format. Example:
     * ("6","Total","8","1000") gives "Total " + "    1000". Longer text is not truncated.
     */
    static String paddingFormat(String paddingLeft, String stringLeft, String paddingRight, String stringRight) {
        return String.format("%1$-" + paddingLeft + "s%2$" + paddingRight + "s", stringLeft, stringRight);
    }

    /**
     * Method to wrap a string into lines of at most the given length, breaking at spaces where possible
     *
     * @param text input string
     * @param LINE_LENGTH maximum characters per line
     * @return limited formatted string
     */
    static String formatting(String text, int LINE_LENGTH) {
        try {
            text = text.trim();
            // Throws when text is shorter than LINE_LENGTH. The catch below then returns the
            // trimmed text unchanged. Example with length 8: "hello world foo" becomes
            // "hello\nworld\nfoo".
            String subText = text.substring(0, LINE_LENGTH);
            subText = (subText.lastIndexOf(' ') < 0) ? subText + "\n"
                    + formatting(text.substring(LINE_LENGTH), LINE_LENGTH)
                    : subText.substring(0, subText.lastIndexOf(' '))
                    + "\n"
                    + formatting(text.substring(subText.lastIndexOf(' ')),
                    LINE_LENGTH);
            text = subText.trim();
        } catch (IndexOutOfBoundsException e) {
            // text is shorter than a line; keep it as is
        }
        return text;
    }


}
