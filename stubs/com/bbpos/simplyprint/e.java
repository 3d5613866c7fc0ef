// Stand-in for the BBPOS SimplyPrint SDK's helper com.bbpos.simplyprint.e (bytes to plain hex), used by PacketHandler.
package com.bbpos.simplyprint;

final class e {
    static String a(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02X", b));
        return s.toString();
    }
}
