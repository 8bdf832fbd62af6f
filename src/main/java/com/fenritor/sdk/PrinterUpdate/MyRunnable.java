/*
 * A Runnable whose run method is empty, so executing it has no effect.
 */
package com.fenritor.sdk.PrinterUpdate;

public class MyRunnable implements Runnable {
    @Override
    public void run() {
    }
}
