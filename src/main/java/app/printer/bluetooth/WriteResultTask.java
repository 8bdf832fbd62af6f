/*
 * Hands the written data back to the channel as event 258 with status 0, only while isCurrentGatt
 * accepts the gatt that completed the write.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

final class WriteResultTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private byte[] data;

    WriteResultTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, byte[] data) {
        this.callback = callback;
        this.gatt = gatt;
        this.data = data;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            callback.bleChannel.dispatchEvent(258, 0, data);
        }
    }
}
