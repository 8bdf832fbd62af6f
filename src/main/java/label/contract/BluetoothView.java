/*
 * View contract for a Bluetooth screen. It is told when a scan starts and ends, and it receives
 * device lists (one with model and lastAddress strings), messages, update info and print results
 * with a code. It is also told about connections and disconnections.
 */
package label.contract;

import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;

import java.util.List;

import mvp.MvpView;

public interface BluetoothView extends MvpView {
    void onScanStart();

    void showDevices(List<BluetoothData> pairedDevices, String model, String lastAddress);

    void showMessage(String message);

    void showPairedDevices(List<BluetoothData> data);

    void showUpdateInfo(CheckUpdateData updateInfo);

    void showPrintResult(List<BluetoothData> data, String message, int code);

    void onDeviceConnected(BluetoothData deivce);

    void onDisconnected();

    void onDeviceDisconnected(String device);

    void onScanEnd();
}
