/*
 * A singleton that opens and closes Bluetooth printer ports through DeviceConnFactoryManager.
 * connect builds a manager for the given MAC address and registers the caller's listener on it. It
 * then opens the port held in slot 0 of the library's manager array.
 */
package app.printer;

import com.bralalix.library.other.DeviceConnFactoryManager;

public class PrinterConnector {

    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFailed();
    }


    public void connect(String address, final ConnectListener listener) {
        // The index 0 read back from getDeviceConnFactoryManagers() below equals this device id; change both together.
        int deviceId = 0;
        DeviceConnFactoryManager manager = new DeviceConnFactoryManager.Build()
                .setId(deviceId)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(address)
                .build();

        // Registered before openPort, so the result of opening the port can reach the listener.
        manager.setOnConnectCallBack(listener);
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
    }

    private PrinterConnector() {
    }

    public static PrinterConnector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder creates the single instance when getInstance first reads it, since Java runs
     * class initialization only once.
     */
    static class InstanceHolder {
        private static PrinterConnector instance = new PrinterConnector();
    }

    public interface DisconnectListener {
        void onDisConnectSuccess();
        void onDisConnectFailed();
    }

    public void disconnect(String mac, final DisconnectListener listener) {
        // Closes every port the library holds, not just the one for this MAC, and reports the
        // result through the listener.
        DeviceConnFactoryManager.closeAllPort(listener);
    }

}
