/*
 * Adapts BluetoothPrinter to a PrinterListener by forwarding each of the five lifecycle hooks to
 * the matching listener method, with no other logic.
 */
package printer;

import android.content.Context;

class CallbackPrinter extends BluetoothPrinter {
    final PrinterListener MyPrinter;

    CallbackPrinter(PrinterListener listener, Context context, ConnectionConfig connConfig) {
        super(context, connConfig);
        this.MyPrinter = listener;
    }


    @Override
    public void onPrinterOn() {
        this.MyPrinter.onLucksateOn();
    }

    @Override
    public void onConnected() {
        this.MyPrinter.onLuckConnected();
    }

    @Override
    public void onDataReceived(byte[] data) {
        this.MyPrinter.onLuckReceive(data);
    }

    @Override
    public void onDisconnected() {
        this.MyPrinter.onLuckdisConnected();
    }

    @Override
    public void onPowerOff() {
        this.MyPrinter.onLucksateOFF();
    }
}
