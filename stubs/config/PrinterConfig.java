// Stand-in for the L11 (ESC) printer SDK's PrinterConfig: the transport and the widest page in dots.
package config;

import app.bluetooth.connection.BluetoothSppClient;

public class PrinterConfig {
    public BluetoothSppClient client;
    public int maxWidth;

    public PrinterConfig(BluetoothSppClient client, int maxWidth) {
        this.client = client;
        this.maxWidth = maxWidth;
    }
}
