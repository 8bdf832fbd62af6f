/*
 * Keeps one BluetoothClient, built from the application context, for the whole process;
 * getInstance creates it on first call with double-checked locking, so every caller shares the
 * same client.
 */
package app.print;

import com.blankj.utilcode.util.Utils;
import com.inuker.bluetooth.library.BluetoothClient;

public class BluetoothClientManager {

    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees its
     * constructed client.
     */
    private static volatile BluetoothClientManager instance;
    private BluetoothClient client;


    private BluetoothClientManager() {
        client = new BluetoothClient(Utils.getApp().getApplicationContext());
    }

    public static BluetoothClientManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothClientManager.class) {
                if (instance == null) {
                    instance = new BluetoothClientManager();
                }
            }
        }
        return instance;
    }

    public BluetoothClient getClient() {
        return client;
    }
}
