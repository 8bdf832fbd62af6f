package com.talratra.print.label.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Pairs with a Bluetooth device by address.
 */
public class BondBlueUtils {
    /**
     * Starts bonding unless the device is bonded already.
     *
     * @throws Exception when Bluetooth is missing or the address is not valid
     */
    public static boolean createBond(String mac) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new Exception("no Bluetooth adapter");
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return true;
        }
        return device.createBond();
    }
}
