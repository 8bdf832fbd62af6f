/*
 * Contract for Bluetooth label printing: both methods return an Observable that prints the image
 * at the given path using the print data and numeric options.
 */
package com.talratra.print.label.utils.blueprint;

import com.talratra.print.label.print.AllPrintData;

import io.reactivex.Observable;

/**
 * 蓝牙打印
 *
 */
public interface IBluePrint {

    Observable<String> doPrintObservable(String filePaht, AllPrintData printData,int width,int height,int x, int y, int extra);

    Observable<String> doPrintSeriverNumberObservable(String filePaht, AllPrintData printData,int width,int height,int x, int y, int extra);
}
