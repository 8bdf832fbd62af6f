/*
 * When run, reports a gatt error code to the channel as event 257, provided isCurrentGatt still
 * accepts the gatt that raised it.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

final class ErrorTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int errorCode;

    ErrorTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int errorCode) {
        this.callback = callback;
        this.gatt = gatt;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            callback.bleChannel.dispatchEvent(257, errorCode, null);
        }
    }
}
