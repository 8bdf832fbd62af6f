/*
 * Records the device and gatt on the channel and resets its link settings to defaults, all inside
 * the channel's monitor so code that locks the channel sees a consistent set.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

final class ConnectDeviceTask implements Runnable {
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BleDataChannel bleChannel;

    ConnectDeviceTask(BleDataChannel connection, BluetoothDevice device, BluetoothGatt gatt) {
        this.bleChannel = connection;
        this.device = device;
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        synchronized (bleChannel) {
            bleChannel.device = device;
            bleChannel.gatt = gatt;
            bleChannel.mtu = 23;
            // 20 is the default mtu of 23 less 3, the same subtraction MtuChangedTask applies when
            // the mtu changes.
            bleChannel.maxChunkSize = 20;
            bleChannel.writeInterval = 5;
        }
    }
}
