/*
 * Adapts LabelPrinterApi callbacks to two narrow listeners. Printer state changes become connect
 * success or failure, and print progress becomes print success or failure. The setters replace the
 * listener fields, and any event that arrives while its listener is null is dropped.
 */
package com.talratra.print.label.utils.blueconnect.b11;

import com.syrovia.printer.IDzPrinter;

import labelprinter.LabelPrinterApi;

public class LPAPIAdapter implements LabelPrinterApi.Callback {
    @Override
    public void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object data) {

    }

    @Override
    public void onPrinterDiscovery(IDzPrinter.f_2 printer, Object data) {
    }

    @Override
    public void onStateChange(IDzPrinter.f_2 printer, IDzPrinter.PrinterState state) {
        // Connected and Connected2 both count as success, and Disconnected is reported as failure,
        // which disconnect also relies on; every other state is ignored.
        switch (state) {
            case Connected:
            case Connected2:
                if (callBack != null) {
                    callBack.onConnectSuccess(printer);
                }
                break;
            case Disconnected:
                if (callBack != null) {
                    callBack.onConnectFail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrintProgress(IDzPrinter.f_2 printer, IDzPrinter.e_2 printParam, IDzPrinter.PrintProgress printProgress, Object o) {
        // Only Success and Failed reach the print listener; other progress values fall through
        // silently.
        switch (printProgress) {
            case Success:
                if (onPrintCallBack != null) {
                    onPrintCallBack.onPrintSuccess();
                }
                break;
            case Failed:
                if (onPrintCallBack != null) {
                    onPrintCallBack.onPrintFail();
                }
                break;
        }
    }


    /**
     * B11IConnect sets this to null once a connect or disconnect outcome is delivered, so later
     * state changes go nowhere.
     */
    private OnConnectCallBack callBack;
    private OnPrintCallBack onPrintCallBack;

    public void setOnConnectCallBack(OnConnectCallBack callBack) {
        this.callBack = callBack;
    }
    public void setOnPrintCallBack(OnPrintCallBack onPrintCallBack) {
        this.onPrintCallBack = onPrintCallBack;
    }

    public interface OnConnectCallBack {
        void onConnectFail();

        void onConnectSuccess(IDzPrinter.f_2 printer);
    }

    public interface OnPrintCallBack {
        void onPrintFail();

        void onPrintSuccess();
    }

}
