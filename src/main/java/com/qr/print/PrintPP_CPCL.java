/*
 * A thin wrapper that builds a CpclPrinter around a PrinterPort and forwards each drawing, page
 * setup, print and query call to it with the same arguments. The drawText overloads come in two
 * argument orders, and the versions without bAntiWhite pass false for it. The query methods return
 * CpclPrinter's strings or byte arrays unchanged.
 */
package com.qr.print;

import a.CpclPrinter;

import android.graphics.Bitmap;

import com.fenritor.sdk.PrinterPort;

public class PrintPP_CPCL {

    /**
     * Assigned only in the constructor and used by every method.
     */
    private CpclPrinter printPP;

    /**
     * This order puts the multipliers before data; bAntiWhite is fixed to false.
     */
    public void drawText(int X, int Y, int xMul, int yMul, String data, int font, int rotate, int style, boolean bIsReverse, boolean bUnderLine) {
        this.printPP.drawText(X, Y, xMul, yMul, data, font, rotate, style, bIsReverse, bUnderLine, false);
    }

    public void drawText(int X, int Y, int xMul, int yMul, String data, int font, int rotate, int style, boolean bIsReverse, boolean bUnderLine, boolean bAntiWhite) {
        this.printPP.drawText(X, Y, xMul, yMul, data, font, rotate, style, bIsReverse, bUnderLine, bAntiWhite);
    }

    /**
     * This order puts data and font before the multipliers; it also passes false for bAntiWhite.
     */
    public void drawText(int X, int Y, String data, int font, int xMul, int yMul, boolean bIsReverse, boolean bUnderLine) {
        this.printPP.drawText(X, Y, data, font, xMul, yMul, bIsReverse, bUnderLine, false);
    }

    public void drawText(int X, int Y, String data, int font, int xMul, int yMul, boolean bIsReverse, boolean bUnderLine, boolean bAntiWhite) {
        this.printPP.drawText(X, Y, data, font, xMul, yMul, bIsReverse, bUnderLine, bAntiWhite);
    }

    /**
     * The given PrinterPort is the only link to the device; CpclPrinter is built on it here.
     */
    public PrintPP_CPCL(PrinterPort printerPort) {
        this.printPP = new CpclPrinter(printerPort);
    }

    public void drawBarCode(int X, int Y, String data, int style, int height, int bLine, int fWidth) {
        this.printPP.drawBarCode(X, Y, data, style, height, bLine, fWidth);
    }

    public void drawBox(int X1, int Y1, int X2, int Y2, int nThickness) {
        this.printPP.drawBox(X1, Y1, X2, Y2, nThickness);
    }

    public void drawGraphicWithP80(int X, int Y, Bitmap bitmap) {
        this.printPP.drawGraphicWithP80(X, Y, bitmap);
    }

    public void drawLine(int X1, int Y1, int X2, int Y2, int nThickness, boolean bIsReverse) {
        this.printPP.drawLine(X1, Y1, X2, Y2, nThickness, bIsReverse);
    }

    public void drawQrCode(int X, int Y, String data, int width, int level, int version) {
        this.printPP.drawQrCode(X, Y, data, width, level, version);
    }

    public void feed() {
        this.printPP.feed();
    }

    public void pageSetup(int width, int height) {
        this.printPP.pageSetup(width, height);
    }

    /**
     * nCopy and xPffset are forwarded unchanged, and CpclPrinter's string result is returned as
     * is.
     */
    public String print(int nCopy, int xPffset) {
        return this.printPP.print(nCopy, xPffset);
    }

    /**
     * Returns the raw bytes from CpclPrinter, with no decoding to a string here.
     */
    public byte[] printerSN() {
        return this.printPP.printerSN();
    }

    public String printerStatus() {
        return this.printPP.printerStatus();
    }

    public String printerType() {
        return this.printPP.printerType();
    }

    public byte[] printerVersion() {
        return this.printPP.printerVersion();
    }
}
