// Stand-in for the Ingenico PCL SDK's com.ingenico.pclutilities.PclUtilities: lists bonded Bluetooth companions and
// "activates" one by writing its address to the pairing file in the app's files dir, which the stand-in PclService reads.
package com.ingenico.pclutilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class PclUtilities {
    private final Context context;
    private final String pairingFile;

    public PclUtilities(Context context, String packageName, String pairingFileName) {
        this.context = context;
        this.pairingFile = pairingFileName;
    }

    /** Writes the address to the pairing file; 0 on success, -1 on failure. */
    public int ActivateCompanion(String btAddress) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), pairingFile))) {
            out.write(btAddress.getBytes("UTF-8"));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public Set<BluetoothCompanion> GetPairedCompanions() {
        Set<BluetoothCompanion> set = new HashSet<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                set.add(new BluetoothCompanion(device));
            }
        }
        return set;
    }

    public static class BluetoothCompanion {
        private final BluetoothDevice device;

        BluetoothCompanion(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getBluetoothDevice() {
            return device;
        }
    }
}
