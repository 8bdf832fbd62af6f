// Stand-in for the L11 (ESC) printer SDK's printer object: connects over the SDK's SPP client and prints labels through its LabelPrinter.
package esc;

import com.cyderen.printer.sdk.PrinterDefine;

import app.bluetooth.connection.BluetoothSppClient;
import config.PrinterConfig;

public class EscPrinter {
    /** The printers of one connection. */
    public static class PrintHelper {
        public final LabelPrinter labelPrinter;

        PrintHelper(PrinterConfig config) {
            labelPrinter = new LabelPrinter(config);
        }
    }

    private final BluetoothSppClient client = new BluetoothSppClient();
    private String mac;
    public final PrintHelper printHelper;

    public EscPrinter(PrinterDefine.PRINTER_MODEL model) {
        printHelper = new PrintHelper(new PrinterConfig(client, model.maxWidth));
    }

    public boolean connect(String mac) {
        this.mac = mac;
        return client.connect(mac, 3000);
    }

    public boolean isConnected() {
        return client.connected;
    }

    public void disconnect() {
        client.disconnect();
    }

    public boolean send(byte[] data) {
        return client.write(data, 0, data.length);
    }

    /** The printer's MAC (its Bluetooth address here); all zero when not connected. */
    public byte[] readMac() {
        byte[] bytes = new byte[6];
        if (isConnected() && mac != null) {
            String[] parts = mac.split(":");
            for (int i = 0; i < bytes.length && i < parts.length; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        }
        return bytes;
    }
}
