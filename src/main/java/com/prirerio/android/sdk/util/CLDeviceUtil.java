/*
 * Static helpers that inspect the device: network connectivity, bonded Bluetooth devices, the
 * local IPv4 address, and the mapping of a Bluetooth device name to a reader or printer type.
 * pairedCompanion returns a {name, address} pair, and the two type methods classify a name purely
 * by its prefix. None of the methods keeps state.
 */
package com.prirerio.android.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirerio.android.sdk.companion.printer.CLPrinterTypeEnum;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public final class CLDeviceUtil {
    private CLDeviceUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing service and no active network both count as offline; the network must report
        // connected, not merely connecting.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The first bonded Bluetooth device whose name starts with one of the prefixes, as
     * {name, address}; null if none (or no Bluetooth).
     */
    public static String[] pairedCompanion(String[] namePrefixes) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled adapter is treated the same as having no Bluetooth at all.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        // Bonded devices come from a set, so when several match, which one is returned follows its
        // iteration order; for each device, prefixes are tried in array order.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            for (String prefix : namePrefixes) {
                if (name != null && name.startsWith(prefix)) {
                    return new String[] {name, device.getAddress()};
                }
            }
        }
        return null;
    }

    /** "iCMP…" and "PP…" are Ingenico readers; the other known prefixes (CP100…) are BBPOS readers. */
    public static CLDeviceTypeEnum getReaderTypeEnum(String name) {
        if (name != null && (name.startsWith("iCMP") || name.startsWith("PP"))) {
            return CLDeviceTypeEnum.INGENICO_ICMP_122;
        }
        // Every name not starting with an Ingenico prefix, null included, falls back to the BBPOS
        // reader type.
        return CLDeviceTypeEnum.BBPOS_WISEPAD2_PLUS;
    }

    /** "SIMPLYP…" or "CP100P…"; null for other printers. */
    public static CLPrinterTypeEnum getPrinterTypeEnum(String name) {
        if (name != null && name.startsWith("SIMPLYP")) {
            return CLPrinterTypeEnum.BBPOS_SIMPLY_PRINTER;
        }
        if (name != null && name.startsWith("CP100P")) {
            return CLPrinterTypeEnum.BBPOS_PRINTER;
        }
        // Null means the name matches no known printer prefix.
        return null;
    }

    /** The first non-loopback IPv4 address, or "" (for logs). */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when no interfaces are found; an empty list
            // keeps the loop uniform.
            for (NetworkInterface network : networks == null ? new ArrayList<NetworkInterface>() : Collections.list(networks)) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped; interface order decides which IPv4
                    // address wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error yields an empty string, the same as finding no address.
            return "";
        }
        return "";
    }
}
