// Stand-in for the BBPOS SimplyPrint SDK's packet class com.bbpos.simplyprint.d (one reply packet from the printer),
// read by PacketHandler.
package com.bbpos.simplyprint;

final class d {
    private final byte command;
    private final byte[] payload;

    d(int command, int... payload) {
        this.command = (byte) command;
        this.payload = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) this.payload[i] = (byte) payload[i];
    }

    /** Command id. */
    byte d() {
        return command;
    }

    /** Payload: header byte (high nibble = notify status, low nibble = feature-byte count), feature bytes, fields. */
    byte[] a() {
        return payload;
    }
}
