// Stand-in for the B11 (Dz) printer SDK's label printer API: open a printer by its Bluetooth name, print a bitmap, report through a callback.
package labelprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrovia.printer.IDzPrinter;

import java.util.Arrays;

import printerdevice.Raster;
import printerdevice.SppLink;
import printerdevice.StandInPrinter;

public class LabelPrinterApi {
    public interface Callback {
        void onProgressInfo(IDzPrinter.ProgressInfo info, Object data);

        void onPrinterDiscovery(IDzPrinter.f_2 printer, Object data);

        void onStateChange(IDzPrinter.f_2 printer, IDzPrinter.PrinterState state);

        void onPrintProgress(IDzPrinter.f_2 printer, IDzPrinter.e_2 param, IDzPrinter.PrintProgress progress, Object data);
    }

    public static class Factory {
        public static LabelPrinterApi createInstance(Callback callback) {
            return new LabelPrinterApi(callback);
        }
    }

    private final Callback callback;
    private final SppLink link = new SppLink();
    private IDzPrinter.f_2 printer;
    private volatile boolean released;
    private static final long LINK_DOWN_MS = 30;

    private LabelPrinterApi(Callback callback) {
        this.callback = callback;
    }

    /** Opens the bonded printer with this Bluetooth name. */
    public boolean openPrinter(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || name == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (name.equals(device.getName())) {
                IDzPrinter.f_2 found = new IDzPrinter.f_2(name, device.getAddress());
                callback.onStateChange(found, IDzPrinter.PrinterState.Connecting);
                if (link.open(device.getAddress())) {
                    printer = found;
                    callback.onStateChange(found, IDzPrinter.PrinterState.Connected);
                    return true;
                }
                callback.onStateChange(found, IDzPrinter.PrinterState.Disconnected);
                return false;
            }
        }
        return false;
    }

    public boolean isPrinterOpened() {
        return printer != null && link.isOpen();
    }

    public void closePrinter() {
        IDzPrinter.f_2 closed = printer;
        link.close();
        printer = null;
        if (closed != null) {
            // reported from the SDK's own thread once the link is down; a handle that quit reports nothing more
            new Thread(() -> {
                try {
                    Thread.sleep(LINK_DOWN_MS);
                } catch (InterruptedException ignored) {
                }
                if (!released) {
                    callback.onStateChange(closed, IDzPrinter.PrinterState.Disconnected);
                }
            }, "printer state").start();
        }
    }

    public void quit() {
        released = true;
        closePrinter();
    }

    /** Sends the page PRINT_COPIES times and reports the printer's answer through the callback. */
    public boolean printBitmap(Bitmap bitmap, Bundle params) {
        if (!isPrinterOpened() || bitmap == null) {
            return false;
        }
        IDzPrinter.e_2 param = new IDzPrinter.e_2(params);
        int copies = params == null ? 1 : Math.max(1, params.getInt("PRINT_COPIES", 1));
        boolean printed = true;
        for (int i = 0; i < copies && printed; i++) {
            if (!link.write(Raster.gsv0(bitmap))) {
                return false;
            }
            byte[] reply = link.read(3000);
            printed = reply != null && reply.length >= 4 && Arrays.equals(Arrays.copyOf(reply, 4), StandInPrinter.PRINTED);
            if (reply != null && reply.length >= 4 && Arrays.equals(Arrays.copyOf(reply, 4), StandInPrinter.OUT_OF_PAPER)) {
                callback.onProgressInfo(IDzPrinter.ProgressInfo.PaperOut, null);
            }
        }
        callback.onPrintProgress(printer, param, printed ? IDzPrinter.PrintProgress.Success : IDzPrinter.PrintProgress.Failed, null);
        return true;
    }
}
