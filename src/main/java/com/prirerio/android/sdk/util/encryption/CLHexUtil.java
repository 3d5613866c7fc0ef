package com.prirerio.android.sdk.util.encryption;

/**
 * Hex helpers for reader (TLV) data; output is upper case.
 */
public final class CLHexUtil {
    private CLHexUtil() {
    }

    /** "00" → "3030". */
    public static String asciiToHex(String ascii) {
        StringBuilder hex = new StringBuilder();
        for (char c : ascii.toCharArray()) {
            hex.append(String.format("%02X", (int) c));
        }
        return hex.toString();
    }

    /** A length as two or more hex digits: 8 → "08". */
    public static String decToHex(int value) {
        return String.format("%02X", value);
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** Decodes a hex string to bytes. */
    public static byte[] stringToIntByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
