/*
 * Reports a failed connection's status to the channel as event 2, but only while isCurrentGatt
 * accepts the gatt the task was created for.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

final class ConnectFailTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int status;

    ConnectFailTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            callback.bleChannel.dispatchEvent(2, status, null);
        }
    }
}
