/*
 * Finds supported printers on the USB bus and gets permission to use them. The constructor
 * registers UsbAttachReceiver for attach and detach broadcasts, and UsbPermissionReceiver for the
 * result of the request that requestAccess sends. A device reaches the subclass's onDeviceReady at
 * once when permission is already held, or later once the user grants it; a detach goes to
 * onDeviceDetached. The static helpers open and close connections and read device names, logging
 * failures instead of throwing. unregisterReceivers undoes the registration.
 */
package usb.transport;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;

import barcode.BarcodeWriter;

import com.syrovia.common.AppUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.PrinterResources;

import java.util.HashMap;

/**
 * 系统USB设备管理基类
 */
public abstract class UsbDeviceManager {
    /**
     * USB设备管理器
     */
    public final UsbManager usbManager;
    /**
     * USB访问权限是否要求UI可见
     */
    private boolean permissionRequiresVisible = BarcodeWriter.getBooleanResource(PrinterResources.Bool.usbPermissionRequiresVisible, true);

    private Context context;
    private BroadcastReceiver attachReceiver = new UsbAttachReceiver(this);
    private BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);

    @SuppressLint("WrongConstant")
    public UsbDeviceManager(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Without a USB service nothing is registered, and the find and request methods return
        // null or false.
        if (this.usbManager == null)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        // From API 34, runtime receivers must declare whether they are exported. These are not,
        // and system broadcasts still reach them.
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(attachReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(attachReceiver, filter);
        }

        // This action must match the one in the PendingIntent built by requestAccess, or
        // permission results never arrive.
        filter = new IntentFilter("com.syrovia.usb.action");
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(permissionReceiver, filter);
        }
    }

    /**
     * 打开一个到USB设备的连接
     *
     * @param usbManager USB设备管理器
     * @param device     已授权的USB设备
     * @return USB设备连接
     */
    public static UsbDeviceConnection openConnection(UsbManager usbManager, UsbDevice device) {
        if (usbManager == null || device == null)
            return null;
        UsbDeviceConnection connection = null;
        try {
            // openDevice returns null when it fails; a thrown exception is logged and also yields
            // null.
            connection = usbManager.openDevice(device);
        } catch (Throwable e) {
            UsbDataChannel.logger.warn(e.getMessage());
        }
        return connection;
    }

    /**
     * 关闭USB设备连接
     *
     * @param connection 要关闭的USB设备连接
     */
    public static void closeConnection(UsbDeviceConnection connection) {
        if (connection != null)
            try {
                connection.close();
            } catch (Throwable e) {
                UsbDataChannel.logger.warn(e.getMessage());
            }
    }

    /**
     * 获取指定USB设备的设备名
     *
     * @param device USB设备
     * @return 如果USB设备不存在，则返回null
     */
    public static String safeDeviceName(UsbDevice device) {
        try {
            return device == null ? null : device.getDeviceName();
        } catch (Throwable e) {
            UsbDataChannel.logger.warn(e.getMessage());
        }
        return null;
    }

    /**
     * 根据设备名查找一个已经接入系统的USB设备
     * 注意：没有访问授权的设备也能查找到
     *
     * @param deviceName 设备名
     * @return USB设备
     */
    public final UsbDevice findDevice(String deviceName, boolean ignoreUid) {
        if (usbManager == null || TextUtils.isEmpty(deviceName))
            return null;
        try {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList == null)
                return null;
            // The first device whose name matches and that is supported wins; unsupported devices
            // with the same name are passed over.
            for (UsbDevice device : deviceList.values()) {
                if (StringUtils.isEqual(deviceName, safeDeviceName(device)) && isSupportedDevice(device)) {
                    return device;
                }
            }
        } catch (Throwable e) {
            UsbDataChannel.logger.warn(e.getMessage());
        }
        return null;
    }

    /**
     * 注销USB相关事件
     */
    public final void unregisterReceivers() {
        context.unregisterReceiver(attachReceiver);
        context.unregisterReceiver(permissionReceiver);
    }

    protected abstract void onDeviceReady(UsbDevice device);

    protected abstract void onDeviceDetached(UsbDevice device);

    /**
     * 寻找接入的打印机
     */
    public final UsbDevice findAnyPrinter() {
        if (this.usbManager == null)
            return null;
        try {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList == null)
                return null;
            // The HashMap's iteration order is unspecified, so with several supported printers
            // attached, which one is returned is not defined.
            for (UsbDevice device : deviceList.values()) {
                if (isSupportedDevice(device)) {
                    return device;
                }
            }
        } catch (Throwable e) {
            UsbDataChannel.logger.warn(e.getMessage());
        }
        return null;
    }

    public boolean isSupportedDevice(UsbDevice device) {
        if (device == null)
            return false;
        int vid = device.getVendorId();
        int pid = device.getProductId();
        // Both tests must pass. First, vendor 0x0483 with a product id from 0x5A00 through 0x5AFE,
        // or vendor 0x3533 with any product. Second, the upper-cased manufacturer string must
        // contain one of the listed words. A missing manufacturer becomes empty and fails.
        if (vid == 0x0483 && pid >= 0x5A00 && pid < 0x5AFF || vid == 0x3533) {
            String name = StringUtils.toUpperCase(StringUtils.emptyIfNull(device.getManufacturerName()));
            return name.indexOf("DETONG") >= 0 || name.indexOf("SYROVIA") >= 0 || name.indexOf("YINLIFUN") >= 0 || name.indexOf("INNIFUN") >= 0 || name.indexOf("PINGJIANG") >= 0 || name.indexOf("PINGDONG") >= 0;
        }
        return false;
    }

    public final boolean requestAccess(UsbDevice device) {
        if (device == null || usbManager == null)
            return false;

        // 如果当前无法主动获取到USB访问权限，则返回失败
        if (AppUtils.getVisibility() != AppUtils.Visibility.Visible && permissionRequiresVisible)
            return false;

        // The visibility test comes first, so even an already permitted device gets false while
        // the app is hidden and visibility is required.
        try {
            if (usbManager.hasPermission(device)) {
                // 该设备已经获取了访问权限
                onDeviceReady(device);
            } else {
                // 如果该设备没有获取了访问权限，则通知系统获取访问权限
                Intent intent = new Intent("com.syrovia.usb.action").setPackage(context.getPackageName());
                // FLAG_MUTABLE lets the system add the device and grant extras to the broadcast;
                // the intent is limited to this package.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
                usbManager.requestPermission(device, permissionIntent);
            }
        } catch (Throwable e) {
            UsbDataChannel.logger.warn(e.getMessage());
            return false;
        }

        // true means the device was reported ready or a request was sent; a grant arrives later
        // through UsbPermissionReceiver.
        return true;
    }
}
