package app.printer;

import com.bralalix.library.other.DeviceConnFactoryManager;

public class PrinterConnector {

    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFailed();
    }


    public void connect(String address, final ConnectListener listener) {
        // The index 0 read back from q() below equals this device id; change both together.
        int deviceId = 0;
        DeviceConnFactoryManager manager = new DeviceConnFactoryManager.e_2()
                .l(deviceId)
                .k(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .m(address)
                .j();

        manager.y(listener);
        DeviceConnFactoryManager.q()[0].s();
    }

    private PrinterConnector() {
    }

    /**
     * The holder class loads on first call, so the single instance is created lazily and once,
     * without locking.
     */
    public static PrinterConnector getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static PrinterConnector instance = new PrinterConnector();
    }

    public interface DisconnectListener {
        void onDisConnectSuccess();
        void onDisConnectFailed();
    }

    public void disconnect(String mac, final DisconnectListener listener) {
        DeviceConnFactoryManager.o(listener);
    }

}
