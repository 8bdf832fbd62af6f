/*
 * Turns a gatt connection-state callback into channel events and ignores it unless isCurrentGatt
 * accepts the gatt.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.syrovia.printer.IDzPrinter;

final class ConnectionStateTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int status;
    private int newState;

    ConnectionStateTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int status, int newState) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            // A successful change is always dispatched as event 1. Only a disconnected state or a
            // failed status falls through to mark the printer Disconnected, so a successful
            // disconnect produces both.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.bleChannel.dispatchEvent(1, newState, null);
                if (newState != BluetoothGatt.STATE_DISCONNECTED) {
                    return;
                }
            }
            callback.bleChannel.onStateChanged(IDzPrinter.PrinterState.Disconnected);
        }
    }
}
