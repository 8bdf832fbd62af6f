/*
 * Passes the service discovery status to the channel as event 6, only if isCurrentGatt accepts the
 * gatt the result came from; results from any other gatt are dropped.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

final class ServiceDiscoveredTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int status;

    ServiceDiscoveredTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            callback.bleChannel.dispatchEvent(6, status, null);
        }
    }
}
