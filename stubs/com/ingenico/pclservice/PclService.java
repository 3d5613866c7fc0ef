// Stand-in for the Ingenico PCL SDK's com.ingenico.pclservice.PclService: plays an iCMP card reader paired over Bluetooth.
// Connected when the address in the pairing file (written by PclUtilities.ActivateCompanion) is a bonded device; sends the
// STATE_CHANGED broadcast on bind; answers doTransactionEx (card request 0x46, remove card 0x49, display 0x4C). A chip card
// sends its online request over the dynamic bridge (TCP 127.0.0.1:<port>) and reads the issuer script back; a swiped card
// answers in the card-request reply. Card data: JSON file named by system property prirerio.reader.card (or inline JSON),
// default stubs/data/reader-card.json: {serial, entry: chip|swipe, pan, expiry YYMM, name, pin, status, ipek}.
package com.ingenico.pclservice;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PclService extends Service {
    public static final String ACTION_STATE_CHANGED = "com.ingenico.pclservice.intent.action.STATE_CHANGED";
    /** What the reader showed on its display (one entry per display request) and the last issuer script it got. */
    public static final List<String> DISPLAY = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String lastIssuerScript;

    private final IBinder binder = new LocalBinder();
    private String pairingFile = "pairing_addr.txt";
    private int bridgePort;

    public class LocalBinder extends Binder {
        public PclService getService() {
            return PclService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        // the Bluetooth link to the terminal comes up shortly after the bind
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                // The state is broadcast once per bind, 300 ms after it, and never again, so a
                // pairing removed or an adapter turned off later goes unreported until the next
                // bind; the SDK's service broadcasts each change of the companion link as it
                // happens.
                sendBroadcast(new Intent(ACTION_STATE_CHANGED).putExtra("state", isConnected() ? "CONNECTED" : "DISCONNECTED"));
            }
        }).start();
        return binder;
    }

    private void readExtras(Intent intent) {
        if (intent != null && intent.getStringExtra("FILE_NAME") != null) pairingFile = intent.getStringExtra("FILE_NAME");
    }

    private boolean isConnected() {
        try {
            String addr = new String(Files.readAllBytes(new File(getFilesDir(), pairingFile).toPath()), StandardCharsets.UTF_8).trim();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) return false;
            for (BluetoothDevice d : adapter.getBondedDevices()) if (d.getAddress().equalsIgnoreCase(addr)) return true;
        } catch (Exception e) {
            // no pairing file: not connected
        }
        return false;
    }

    public boolean serverStatus(byte[] status) {
        status[0] = (byte) (isConnected() ? 0x10 : 0x00);
        return true;
    }

    public boolean getFullSerialNumber(byte[] sn) {
        if (!isConnected()) return false;
        byte[] s = str(card(), "serial", "").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(s, 0, sn, 0, Math.min(s.length, sn.length));
        return true;
    }

    /**
     * The direction argument is ignored and 0 is always returned; the port is only kept for
     * cardRequest to connect to, while the SDK's bridge uses the direction to set which side opens
     * the connection.
     */
    public int addDynamicBridge(int port, int direction) {
        bridgePort = port;
        return 0;
    }

    /** Reply bytes go to out[0..outSize[0]); false = no answer from the reader. */
    public boolean doTransactionEx(TransactionIn in, TransactionOut out, int appNumber, byte[] dataIn, int inSize,
                                   byte[] dataOut, long[] outSize) {
        // The in, out and appNumber arguments are ignored and out is never filled, so only the raw
        // bytes in dataIn decide the reply, whereas the SDK passes in to the terminal application
        // numbered appNumber and fills out from its answer.
        if (!isConnected() || dataIn == null || inSize < 5) return false;
        String hex;
        int cmd = dataIn[4] & 0xFF;
        if (cmd == 0x46) {
            hex = cardRequest(hex(dataIn, 2, inSize));
        } else if (cmd == 0x49) {
            hex = "DF92010101CE0400000000";
        } else if (cmd == 0x4C) {
            StringBuilder shown = new StringBuilder();
            for (String[] t : tlv(hex(dataIn, 5, inSize))) {
                if (t[0].matches("DF92(09|0A|0B|0C)")) shown.append(shown.length() > 0 ? " | " : "").append(ascii(t[1]).trim());
            }
            DISPLAY.add(shown.toString());
            hex = "CE0400000000";
        } else {
            return false;
        }
        if (hex == null) return false;
        byte[] reply = bytes(hex);
        System.arraycopy(reply, 0, dataOut, 0, reply.length);
        outSize[0] = reply.length;
        return true;
    }

    private String cardRequest(String request) {
        JsonObject card = card();
        boolean pin = false;
        String amount = "000000000000";
        for (String[] t : tlv(request)) {
            if (t[0].equals("DF9204")) pin = t[1].equals("02");
            if (t[0].equals("DF9206")) amount = t[1];
        }
        String status = str(card, "status", "00000000");
        if (!status.equals("00000000")) return "DF92010100CE04" + status;
        String pan = str(card, "pan", "");
        String track2 = pan + "D" + str(card, "expiry", "0000") + ("chip".equals(str(card, "entry", "chip")) ? "2010000" : "1010000");
        if (track2.length() % 2 != 0) track2 += "F";
        StringBuilder data = new StringBuilder(tag("57", track2)).append(tag("5F20", hex(str(card, "name", "").getBytes(StandardCharsets.US_ASCII), 0, str(card, "name", "").length())));
        if (pin) {
            String p = str(card, "pin", "");
            StringBuilder block = new StringBuilder("0").append(Integer.toHexString(p.length())).append(p);
            while (block.length() < 16) block.append('F');
            data.append(tag("99", block.toString()));
        }
        if (!"chip".equals(str(card, "entry", "chip"))) {
            // swipe: the encrypted-data container DF9201 (length 00 = no IPEK loaded) and the status
            return (card.has("ipek") && !card.get("ipek").getAsBoolean() ? "DF920100" : tag("DF9201", data.toString())) + "CE04" + status;
        }
        byte[] arqc = new byte[8];
        new Random().nextBytes(arqc);
        data.append(tag("9F02", amount)).append(tag("9F26", hex(arqc, 0, 8))).append(tag("9F27", "80"));
        try (Socket socket = new Socket("127.0.0.1", bridgePort)) {
            socket.setSoTimeout(60000);
            socket.getOutputStream().write(bytes(data.toString()));
            socket.getOutputStream().flush();
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            InputStream is = socket.getInputStream();
            byte[] buf = new byte[512];
            for (int n; (n = is.read(buf)) != -1; ) script.write(buf, 0, n);
            lastIssuerScript = hex(script.toByteArray(), 0, script.size());
        } catch (Exception e) {
            return null;
        }
        return "CE0400000000";
    }

    private static JsonObject card() {
        String v = System.getProperty("prirerio.reader.card", "stubs/data/reader-card.json");
        try {
            String json = v.trim().startsWith("{") ? v : new String(Files.readAllBytes(new File(v).toPath()), StandardCharsets.UTF_8);
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String k, String def) {
        return o.has(k) ? o.get(k).getAsString() : def;
    }

    private static String tag(String tag, String valueHex) {
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    /** BER-TLV list of {tagHex, valueHex} (one-byte lengths, as the reader commands use). */
    static List<String[]> tlv(String hex) {
        List<String[]> list = new ArrayList<>();
        int i = 0;
        while (i + 4 <= hex.length()) {
            int start = i;
            i += 2;
            if ((Integer.parseInt(hex.substring(start, start + 2), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x80) != 0) i += 2;
                i += 2;
            }
            String tag = hex.substring(start, i);
            int len = Integer.parseInt(hex.substring(i, i + 2), 16) * 2;
            i += 2;
            if (i + len > hex.length()) break;
            list.add(new String[]{tag, hex.substring(i, i + len)});
            i += len;
        }
        return list;
    }

    static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i]));
        return s.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String ascii(String hex) {
        return new String(bytes(hex), StandardCharsets.ISO_8859_1);
    }
}
