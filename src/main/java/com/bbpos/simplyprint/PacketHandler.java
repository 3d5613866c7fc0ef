/*
 * Decodes packets by command byte and hands each decoded result to a SimplyPrintController
 * callback. Each payload starts with a byte whose high nibble requests a status notification and
 * whose low nibble counts the feature bytes that follow. Bits of the first feature byte say which
 * optional fields come next, and in what order. Most branches store packet.d() as the shared
 * status through updateStatus before calling back. Any exception is reported to controller.b with
 * the command.
 */
package com.bbpos.simplyprint;

import java.util.Hashtable;

final class PacketHandler {
    /**
     * Set once, and it receives every decoded result and every failure.
     */
    private SimplyPrintController controller;
    private byte status;

    static {
        byte[] table = {-60, 29, 69, 113};
    }

    protected PacketHandler(SimplyPrintController controller) {
        this.controller = controller;
    }

    /**
     * Holds the instance lock, so one handler decodes one packet at a time, while reset and
     * getStatus don't take the lock. Commands other than 9, 95, 89, 91, 99 and 101 change nothing.
     */
    protected final synchronized void handle(d packet) {
        int result = -1;
        boolean isReprint = false;
        byte command = packet.d();
        try {
            if (command == 9) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                int featureLength = data[0] & 15;
                byte[] features = new byte[featureLength];
                System.arraycopy(data, 1, features, 0, features.length);
                // Fields begin after the feature bytes, in the order their flags are tested from
                // bit 128 down, and each one advances index; only features[0] is tested. Example:
                // payload {0x11, 0xC0, 0x01, 0x00} gives notify true, one feature byte, usb "true"
                // from data[2] and charging "false" from data[3].
                int index = featureLength + 1;
                String isUsbConnected = "";
                if (features.length > 0 && (features[0] & 128) != 0) {
                    isUsbConnected = String.valueOf(data[index] == 1);
                    index++;
                }
                String isCharging = "";
                if (features.length > 0 && (features[0] & 64) != 0) {
                    isCharging = String.valueOf(data[index] == 1);
                    index++;
                }
                String batteryLevel = "";
                if (features.length > 0 && (features[0] & 32) != 0) {
                    // The string from e.a is parsed as base 16. For "0800" (2048), 2048 / 47 * 69
                    // / 5 * 3.3 / 4.096 is about 484.47, which rounds to 484 and gives "0.484". A
                    // string that isn't valid hex throws into the catch.
                    byte[] field = new byte[2];
                    System.arraycopy(data, index, field, 0, field.length);
                    // raw reading converted to volts, rounded to three decimals
                    batteryLevel = "" + Math.round(Integer.parseInt(e.a(field), 16) / 47.0 * 69.0 / 5.0 * 3.3 / 4.096) / 1000.0;
                    index += 2;
                }
                String bootloaderVersion = "";
                if (features.length > 0 && (features[0] & 16) != 0) {
                    // The length prefix is a signed byte, so 0x80 to 0xFF give a negative size,
                    // and that allocation throws into the catch.
                    byte length = data[index];
                    index++;
                    byte[] field = new byte[length];
                    System.arraycopy(data, index, field, 0, field.length);
                    bootloaderVersion = new String(field);
                    index += length;
                }
                String firmwareVersion = "";
                if (features.length > 0 && (features[0] & 8) != 0) {
                    byte length = data[index];
                    index++;
                    byte[] field = new byte[length];
                    System.arraycopy(data, index, field, 0, field.length);
                    firmwareVersion = new String(field);
                    index += length;
                }
                String hardwareVersion = "";
                if (features.length > 0 && (features[0] & 4) != 0) {
                    byte length = data[index];
                    index++;
                    byte[] field = new byte[length];
                    System.arraycopy(data, index, field, 0, field.length);
                    hardwareVersion = new String(field);
                    index += length;
                }
                String productId = "";
                if (features.length > 0 && (features[0] & 2) != 0) {
                    byte length = data[index];
                    index++;
                    byte[] field = new byte[length];
                    System.arraycopy(data, index, field, 0, field.length);
                    // Unlike the other strings, these bytes go through e.a. Index stays put
                    // because no field follows.
                    productId = e.a(field);
                }
                // Absent fields stay empty strings, so all seven keys get non-null values, as
                // Hashtable requires.
                Hashtable<String, String> info = new Hashtable<>();
                info.put("productId", productId);
                info.put("firmwareVersion", firmwareVersion);
                info.put("bootloaderVersion", bootloaderVersion);
                info.put("hardwareVersion", hardwareVersion);
                info.put("isUsbConnected", isUsbConnected);
                info.put("isCharging", isCharging);
                info.put("batteryLevel", batteryLevel);
                updateStatus(packet, notifyStatus);
                this.controller.a(info);
            } else if (command == 95) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                int featureLength = data[0] & 15;
                byte[] features = new byte[featureLength];
                System.arraycopy(data, 1, features, 0, features.length);
                int index = featureLength + 1;
                // first and second are read unsigned, or stay -1 when absent. result is read
                // signed and stays -1 when bit 32 is clear.
                int first = -1;
                if (features.length > 0 && (features[0] & 128) != 0) {
                    first = data[index] & 255;
                    index++;
                }
                int second = -1;
                if (features.length > 0 && (features[0] & 64) != 0) {
                    second = data[index] & 255;
                    index++;
                }
                if (features.length > 0 && (features[0] & 32) != 0) {
                    result = data[index];
                }
                updateStatus(packet, notifyStatus);
                // Result 0 gives SUCCESS only when first equals second, which includes both being
                // absent; otherwise controller.a() runs. A result outside 0 to 3, such as -1, gets
                // no result callback after the status update.
                if (result == 0) {
                    if (first != second) {
                        this.controller.a();
                    } else {
                        this.controller.a(SimplyPrintController.PrinterResult.SUCCESS);
                    }
                } else if (result == 1) {
                    this.controller.a(SimplyPrintController.PrinterResult.NO_PAPER);
                } else if (result == 2) {
                    this.controller.a(SimplyPrintController.PrinterResult.WRONG_CMD);
                } else if (result == 3) {
                    this.controller.a(SimplyPrintController.PrinterResult.OVERHEAT);
                }
            } else if (command == 89) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                int featureLength = data[0] & 15;
                byte[] features = new byte[featureLength];
                System.arraycopy(data, 1, features, 0, features.length);
                int index = featureLength + 1;
                if (features.length > 0 && (features[0] & 128) != 0) {
                    result = data[index] & 255;
                    index++;
                }
                if (features.length > 0 && (features[0] & 64) != 0) {
                    isReprint = data[index] != 0;
                }
                // An absent value (-1) skips the status update and reports the command to
                // controller.b. Otherwise the value is passed minus one, so byte 3 yields 2 and
                // byte 0 yields -1.
                if (result >= 0) {
                    updateStatus(packet, notifyStatus);
                    this.controller.a(result - 1, isReprint);
                } else {
                    this.controller.b(command);
                }
            } else if (command == 91) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                byte[] features = new byte[(data[0] & 15)];
                System.arraycopy(data, 1, features, 0, features.length);
                updateStatus(packet, notifyStatus);
                this.controller.h();
            } else if (command == 99) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                int featureLength = data[0] & 15;
                byte[] features = new byte[featureLength];
                System.arraycopy(data, 1, features, 0, features.length);
                boolean isSuccess = false;
                if (features.length > 0 && (features[0] & 128) != 0) {
                    // Success needs the flag set and the first field byte equal to 0. With the
                    // flag clear it reports false.
                    isSuccess = data[featureLength + 1] == 0;
                }
                updateStatus(packet, notifyStatus);
                this.controller.a(isSuccess);
            } else if (command == 101) {
                byte[] data = packet.a();
                boolean notifyStatus = (data[0] & 240) != 0;
                int featureLength = data[0] & 15;
                byte[] features = new byte[featureLength];
                System.arraycopy(data, 1, features, 0, features.length);
                int darkness = -1;
                if (features.length > 0 && (features[0] & 128) != 0) {
                    // The value is 0 to 255, or -1 when bit 128 is clear.
                    darkness = data[featureLength + 1] & 255;
                }
                updateStatus(packet, notifyStatus);
                this.controller.a(darkness);
            }
        } catch (Exception exception) {
            // Short payloads, bad lengths and parse errors land here, as do exceptions from
            // controller callbacks inside the try. Each is reported to controller.b.
            exception.printStackTrace();
            this.controller.b(command);
        }
    }

    protected final void reset() {
        this.status = 0;
    }

    protected final byte getStatus() {
        return this.status;
    }

    /**
     * Stores packet.d(), the same value handle took as the command. It forwards that value to the
     * controller only when the payload's notify nibble was nonzero.
     */
    private void updateStatus(d packet, boolean notifyStatus) {
        this.status = packet.d();
        packet.a();
        if (notifyStatus) {
            this.controller.a(this.status);
        }
    }
}
