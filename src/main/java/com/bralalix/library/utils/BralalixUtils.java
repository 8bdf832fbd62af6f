/*
 * Singleton entry point that opens and closes a Bluetooth connection through
 * DeviceConnFactoryManager. connectDevices configures a manager with id 0 and the given MAC,
 * attaches the connect callback, then opens the port at index 0 of the manager array.
 * disConnectDevices closes every port and passes its callback along.
 */
package com.bralalix.library.utils;

import com.bralalix.library.other.DeviceConnFactoryManager;

public class BralalixUtils {

    private BralalixUtils() {

    }

    public static BralalixUtils getInstance() {
        // The holder class is initialized on the first call, so the instance is created once,
        // lazily and without locking.
        return InnerClass.instance;
    }

    static class InnerClass {
        private static BralalixUtils instance = new BralalixUtils();
    }

    public void connectDevices(String mac, OnConnectCallBack callBack) {
        new DeviceConnFactoryManager.Build().setId(0).setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH).setMacAddress(mac)
                .build().setOnConnectCallBack(callBack);
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
    }

    public void disConnectDevices(String mac, OnDisConnectCallBack callBack) {
        DeviceConnFactoryManager.closeAllPort(callBack);
    }

    public interface OnConnectCallBack {
        void onConnectSuccess();

        void onConnectFailed();
    }

    public interface OnDisConnectCallBack {

        void onDisConnectSuccess();

        void onDisConnectFailed();
    }
}
