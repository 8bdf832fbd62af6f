// Stand-in for the Xprinter SDK's BitmapToByteData: how a bitmap becomes dots.
package net.posprinter.utils;

public class BitmapToByteData {
    public enum BmpType { Dithering, Threshold }
}
