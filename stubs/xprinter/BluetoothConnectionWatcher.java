// Stand-in for the Xprinter SDK glue BluetoothConnectionWatcher: holds the printer service binder and watches the Bluetooth link.
package xprinter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talratra.print.label.utils.PrintCheckUtils;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;

import printerdevice.SppLink;

public class BluetoothConnectionWatcher {
    public interface ConnectionListener {
        void onConnected();
    }

    private static final BluetoothConnectionWatcher INSTANCE = new BluetoothConnectionWatcher();

    /** The printer service's binder: one port at a time. */
    public final IMyBinder printer = new IMyBinder() {
        private final SppLink link = new SppLink();

        @Override
        public void ConnectBtPort(String address, TaskCallback callback) {
            if (link.open(address)) callback.OnSucceed(); else callback.OnFailed();
        }

        @Override
        public void DisconnectCurrentPort(TaskCallback callback) {
            link.close();
            callback.OnSucceed();
        }

        @Override
        public void WriteSendData(TaskCallback callback, ProcessData processData) {
            if (!link.isOpen()) {
                callback.OnFailed();
                return;
            }
            for (byte[] data : processData.processDataBeforeSend()) {
                if (!link.write(data)) {
                    callback.OnFailed();
                    return;
                }
            }
            // the printer answers its pages (10 05 06 01 printed, 10 05 02 01 out of paper), read as the app reads them
            byte[] answer = link.read(3000);
            if (answer != null && PrintCheckUtils.isPrintSuccess(answer) == 0) {
                callback.OnSucceed();
            } else {
                callback.OnFailed();
            }
        }
    };

    private BroadcastReceiver receiver;

    public static BluetoothConnectionWatcher getInstance() {
        return INSTANCE;
    }

    /** Calls the listener when a Bluetooth device link comes up. */
    public void register(Context context, ConnectionListener listener) {
        unregister(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                    listener.onConnected();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
    }

    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
