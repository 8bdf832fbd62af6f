/*
 * Forwards system USB attach and detach broadcasts to the owning UsbDeviceManager, and only for
 * devices it supports. An attached device goes to requestAccess, which leads to onDeviceReady at
 * once or after a permission grant. A detached device goes to onDeviceDetached.
 */
package usb.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

// 接收USB设备接入或拔出事件
final class UsbAttachReceiver extends BroadcastReceiver {
    private UsbDeviceManager owner;

    UsbAttachReceiver(UsbDeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // isSupportedDevice returns false for a null extra, so a broadcast without a device is
            // dropped.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (owner.isSupportedDevice(device)) {
                owner.requestAccess(device);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (owner.isSupportedDevice(device)) {
                owner.onDeviceDetached(device);
            }
        }
    }
}
