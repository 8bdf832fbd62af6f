/*
 * Turns the Bluetooth broadcasts that BluetoothPrinter registers for into calls on that printer's
 * hooks. It reports ACL disconnects that waitForReset did not cause, and adapter on and off
 * states.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙变化接收器
 */
class BluetoothStateReceiver extends ReceiverBase {
    final BluetoothPrinter printer;


    BluetoothStateReceiver(BluetoothPrinter printer) {
        this.printer = printer;
    }

    /**
     * 接受数据处理
     */
    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        String action = intent.getAction(); //获取意图的动作
        boolean CONNECT_STATE = BluetoothDevice.ACTION_ACL_CONNECTED.equals(action); //蓝牙设备是否已连接
        boolean disConnect_STATE = BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action);//蓝牙设备是否已断开连接
        // An unmarked disconnect fires onDisconnected and clears the channel flag. In both cases
        // ready is consumed, so only one disconnect is ever suppressed.
        if (disConnect_STATE) {
            if (!this.printer.ready) {
                this.printer.onDisconnected();
                this.printer.channel.setConnected(false);
            }
            this.printer.ready = false;
        }
        boolean POWEROFF_STATE = BluetoothAdapter.ACTION_STATE_CHANGED.equals(action);//蓝牙适配器的状态是否改变


        if (POWEROFF_STATE) {
            // When the extra is missing, Integer.MIN_VALUE matches no case; transitional states
            // such as turning on are ignored as well.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -2147483648);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    this.printer.onPrinterOn();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    this.printer.onPowerOff();
                    break;
            }
        }

    }
}
