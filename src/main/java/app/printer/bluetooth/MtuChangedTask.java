/*
 * Applies the outcome of an MTU request when isCurrentGatt accepts the gatt. On success it sets
 * the write chunk size and dispatches event 4 with status 0. Otherwise it dispatches event 4 with
 * 257 and leaves the chunk size unchanged.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.syrovia.common.Logger;

final class MtuChangedTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int status;
    private int mtu;

    MtuChangedTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int status, int mtu) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
        this.mtu = mtu;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The 3 subtracted bytes are the ATT write header. With the default channel mtu of
                // 23 and a granted 185, min gives 23 and chunks stay at 20.
                callback.bleChannel.maxChunkSize = Math.min(mtu, callback.bleChannel.mtu) - 3;

                Logger log = BleDataChannel.LOG;
                if (log.isLoggable()) {
                    log.log("MyBluetoothGattCallback mPackageMTU is changed to " + callback.bleChannel.maxChunkSize);
                }

                callback.bleChannel.dispatchEvent(4, 0, mtu);
                return;
            }

            callback.bleChannel.dispatchEvent(4, 257, mtu);
        }
    }
}
