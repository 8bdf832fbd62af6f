// Stand-in for the Luck printer SDK's PrinterListener: the port façade over the SDK's own BluetoothPrinter (CallbackPrinter).
package printer;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class PrinterListener {
    public static boolean isDebug = false;
    private final CallbackPrinter printer;

    public PrinterListener(Context context, ConnectionConfig config) {
        printer = new CallbackPrinter(this, context, config);
    }

    public abstract void onLuckConnected();

    public abstract void onLuckdisConnected();

    public abstract void onLucksateOn();

    public abstract void onLucksateOFF();

    public abstract void onLuckReceive(byte[] data);

    /** name goes to the printer's model checks, mac is the address the link opens. */
    public boolean connectLuck(String name, String mac) {
        return printer.connect(name, mac);
    }

    public boolean isConnectedLuck() {
        return printer.isConnected();
    }

    public void disconnectLuck() {
        boolean wasConnected = printer.isConnected();
        printer.closeChannel();
        if (wasConnected) {
            printer.onDisconnected();
        }
    }

    public void enablePrinterLuck() {
        printer.prepareDevice();
    }

    public void printerWakeupLuck() {
        printer.sendWakeup();
    }

    public void setThicknessLuck(int thickness) {
        printer.sendDensity(thickness);
    }

    public void printBitmapLuck(Bitmap bitmap, int alignment) {
        printer.printBitmap(bitmap, alignment);
    }

    public void printerPositionLuck() {
        printer.sendLineFeed();
    }

    public void printLinedotsLuck(int dots) {
        printer.feedLines(dots);
    }

    public void stopPrintJobLuck() {
        printer.resetPrinter();
    }

    public boolean portSendCmdLuck(byte[] command) {
        return printer.writeBytes(command);
    }

    public byte[] readDataLuck(int length) {
        return printer.readBytes(length);
    }

    public void flushLuck() {
        printer.flushBuffer();
    }
}
