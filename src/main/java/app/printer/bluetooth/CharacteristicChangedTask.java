/*
 * Carries the code and value of a characteristic change with the gatt that reported it. When run,
 * it dispatches event 5 only if isCurrentGatt accepts that gatt, so changes from any other gatt
 * are dropped.
 */
package app.printer.bluetooth;

import android.bluetooth.BluetoothGatt;

final class CharacteristicChangedTask implements Runnable {
    private BleDataChannel.GattCallback callback;
    private BluetoothGatt gatt;
    private int code;
    private int value;

    CharacteristicChangedTask(BleDataChannel.GattCallback callback, BluetoothGatt gatt, int code, int value) {
        this.callback = callback;
        this.gatt = gatt;
        this.code = code;
        this.value = value;
    }

    @Override
    public final void run() {
        if (callback.bleChannel.isCurrentGatt(gatt)) {
            callback.bleChannel.dispatchEvent(5, code, value);
        }
    }
}
