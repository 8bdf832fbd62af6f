package app.print;

import com.talratra.print.label.entity.ConnectData;

/**
 * The printer the app is connected to (name and address), for the print drivers and the screens.
 * The screens set it once a connect succeeded and clear it on disconnect.
 */
public class BlueConnectManager {
    private static final BlueConnectManager INSTANCE = new BlueConnectManager();

    private volatile ConnectData connectData;

    private BlueConnectManager() {
    }

    public static BlueConnectManager getInstance() {
        return INSTANCE;
    }

    /** Records the printer now connected. */
    public void connect(ConnectData connectData) {
        this.connectData = connectData;
    }

    /** Forgets the connected printer. */
    public void disconnect() {
        this.connectData = null;
    }

    public boolean isConnected() {
        return connectData != null;
    }

    /** No caller starts a disconnect through the manager, so none is ever under way. */
    public boolean isDisconnecting() {
        return false;
    }

    public ConnectData getConnectData() {
        return connectData;
    }

    /** Bluetooth name of the connected printer; null when none. */
    public String getConnectName() {
        ConnectData data = connectData;
        return data == null ? null : data.getName();
    }

    /** Bluetooth address of the connected printer; null when none. */
    public String getConnectAddress() {
        ConnectData data = connectData;
        return data == null ? null : data.getMac();
    }

    /** The printers' SDKs here report no firmware version: empty. */
    public String getFirmwareVersion() {
        return "";
    }

    /** The printers' SDKs here report no hardware version: empty. */
    public String getHardwareVersion() {
        return "";
    }
}
