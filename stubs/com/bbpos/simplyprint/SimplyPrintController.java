// Stand-in for the BBPOS SimplyPrint SDK's SimplyPrintController: plays a Bluetooth receipt printer. startBTv2 connects
// to a bonded device; startPrinting/sendPrinterData answer with printer reply packets (com.bbpos.simplyprint.d) that go
// through PacketHandler, which calls the hooks below; callbacks arrive on the main looper. What was
// printed (ESC/POS text, raster images as "[image WxH]") is recorded in PRINTED, one entry per line.
package com.bbpos.simplyprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class SimplyPrintController {

    public enum PrinterResult { SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT }

    public enum BatteryStatus { LOW, CRITICALLY_LOW }

    public enum Error {
        UNKNOWN, CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID, CRC_ERROR,
        FAIL_TO_START_BTV2, COMM_LINK_UNINITIALIZED, BTV2_ALREADY_STARTED
    }

    public interface SimplyPrintControllerListener {
        void onReturnPrinterResult(PrinterResult result);

        void onReturnSetDarknessResult(boolean isSuccess);

        void onReturnGetDarknessResult(int value);

        void onRequestPrinterData(int index, boolean isReprint);

        void onPrinterOperationEnd();

        void onBatteryLow(BatteryStatus status);

        void onError(Error error);

        void onBTv2Detected();

        void onBTv2DeviceListRefresh(List<BluetoothDevice> devices);

        void onBTv2Connected(BluetoothDevice device);

        void onBTv2Disconnected();

        void onBTv2DeviceNotFound();

        void onBTv4Connected();

        void onBTv2ScanTimeout();

        void onReturnDeviceInfo(Hashtable<String, String> info);
    }

    /** Every line printed so far by any stand-in printer. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final SimplyPrintControllerListener listener;
    private final PacketHandler packetHandler = new PacketHandler(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private int receiptCount;
    private int printed;

    public SimplyPrintController(Context context, SimplyPrintControllerListener listener) {
        this.listener = listener;
    }

    public boolean isDevicePresent() {
        return device != null;
    }

    /**
     * This stub opens no Bluetooth link, unlike the SDK, which connects to the printer: it only
     * checks that the target is bonded to an enabled adapter, then reports either onBTv2Connected
     * or FAIL_TO_START_BTV2 on the main looper.
     */
    public void startBTv2(final BluetoothDevice target) {
        main.post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled() && adapter.getBondedDevices().contains(target)) {
                    device = target;
                    listener.onBTv2Connected(target);
                } else {
                    listener.onError(Error.FAIL_TO_START_BTV2);
                }
            }
        });
    }

    public void stopBTv2() {
        device = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBTv2Disconnected();
            }
        });
    }

    /**
     * In this stub printingTimeout and dataTimeout are ignored, so this path never reports
     * Error.TIMEOUT, unlike the SDK, which bounds its waits with them.
     */
    public void startPrinting(int numOfReceipts, int printingTimeout, int dataTimeout) {
        if (device == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Error.COMM_LINK_UNINITIALIZED);
                }
            });
            return;
        }
        receiptCount = numOfReceipts;
        printed = 0;
        reply(new d(89, 0x01, 0x80, 1));
    }

    /**
     * Unlike the SDK, this stub sends the bytes to no printer: it decodes them into PRINTED and
     * queues made-up replies that request the next receipt until numOfReceipts are in, then two
     * closing packets.
     */
    public void sendPrinterData(byte[] data) {
        PRINTED.addAll(decode(data));
        printed++;
        if (printed < receiptCount) {
            reply(new d(89, 0x01, 0x80, printed + 1));
        } else {
            reply(new d(95, 0x01, 0xE0, printed, printed, 0));
            reply(new d(91, 0x00));
        }
    }

    private void reply(final d packet) {
        main.post(new Runnable() {
            @Override
            public void run() {
                packetHandler.handle(packet);
            }
        });
    }

    /** ESC/POS subset: ESC @, ESC a n, ESC E n, GS ! n, LF, GS v 0 m xL xH yL yH (raster). */
    private static List<String> decode(byte[] data) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (b == 0x1B && i + 1 < data.length) {
                i += data[i + 1] == '@' ? 1 : 2;
            } else if (b == 0x1D && i + 1 < data.length && data[i + 1] == '!') {
                i += 2;
            } else if (b == 0x1D && i + 7 < data.length && data[i + 1] == 'v') {
                int w = (data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8;
                int h = (data[i + 6] & 0xFF) | (data[i + 7] & 0xFF) << 8;
                lines.add("[image " + w * 8 + "x" + h + "]");
                i += 7 + w * h;
            } else if (b == 0x0A) {
                lines.add(line.toString().replaceAll("\\s+$", ""));
                line.setLength(0);
            } else if (b >= 0x20) {
                line.append((char) b);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    // Hooks called by PacketHandler.
    void a(Hashtable<String, String> info) {
        listener.onReturnDeviceInfo(info);
    }

    void a(PrinterResult result) {
        listener.onReturnPrinterResult(result);
    }

    void a() {
        listener.onError(Error.UNKNOWN);
    }

    void a(int index, boolean isReprint) {
        listener.onRequestPrinterData(index, isReprint);
    }

    void b(byte command) {
        listener.onError(Error.CMD_NOT_AVAILABLE);
    }

    void h() {
        listener.onPrinterOperationEnd();
    }

    void a(boolean isSuccess) {
        listener.onReturnSetDarknessResult(isSuccess);
    }

    void a(int darkness) {
        listener.onReturnGetDarknessResult(darkness);
    }

    void a(byte status) {
        // status notification: nothing to do for this printer
    }
}
