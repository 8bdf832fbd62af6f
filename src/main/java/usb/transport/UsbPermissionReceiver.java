/*
 * Handles the broadcast that answers the permission request from requestAccess. The device goes to
 * onDeviceReady only when the grant flag is set, the manager confirms the permission and the
 * device is supported. A denial does nothing.
 */
package usb.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

// 接收用户是否允许应用使用USB设备的事件
final class UsbPermissionReceiver extends BroadcastReceiver {
    private UsbDeviceManager owner;

    UsbPermissionReceiver(UsbDeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            // 该设备已经获取了访问权限
            if (owner.usbManager.hasPermission(device)) {
                if (owner.isSupportedDevice(device)) {
                    owner.onDeviceReady(device);
                }
            }
        }
    }
}
