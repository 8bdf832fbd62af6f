/*
 * Bundles one printer configuration with the command helpers that use it. The constructor gives
 * the same PrinterConfig to the text, image, barcode, raster and QR code printers and keeps the
 * config's client in paperConfig, so callers reach every command through this object's public
 * fields.
 */
package com.cyderen.printer.sdk.esc;

import command.BarcodePrinter;
import command.ByteWriter;
import command.QrCodePrinter;
import command.RasterPrinter;

import config.PrinterConfig;

import app.bluetooth.connection.BluetoothSppClient;

public class ESC {

    private BluetoothSppClient paperConfig;
    private PrinterConfig printerConfig;
    public ByteWriter text;
    public ImagePrinter image;
    public BarcodePrinter barcode;
    public RasterPrinter raster;
    public QrCodePrinter qrCode;

    private byte[] buffer = {0x00, 0x00, 0x00};

    /**
     * Mode byte written after the image command for each band; ImagePrinter accepts only
     * SINGLE_WIDTH_8_HEIGHT and DOUBLE_WIDTH_8_HEIGHT and rejects the two 24-height modes.
     */
    public enum IMAGE_MODE{
        SINGLE_WIDTH_8_HEIGHT(1),
        DOUBLE_WIDTH_8_HEIGHT(0),
        SINGLE_WIDTH_24_HEIGHT(0x21),
        DOUBLE_WIDTH_24_HEIGHT(0x20);
        private int _value;
        IMAGE_MODE(int value){
            _value = value;
        }
        public int value(){
            return  _value;
        }
    }

    public ESC(PrinterConfig printerConfig){
        this.printerConfig = printerConfig;
        this.paperConfig = printerConfig.client;
        this.text = new ByteWriter(this.printerConfig);
        this.image = new ImagePrinter(this.printerConfig);
        this.barcode = new BarcodePrinter(this.printerConfig);
        this.raster = new RasterPrinter(this.printerConfig);
        this.qrCode = new QrCodePrinter(this.printerConfig);
    }
}
