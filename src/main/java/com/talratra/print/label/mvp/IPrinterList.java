/*
 * Contract for the printer list: Bluetooth search, connect, disconnect and an update check. The
 * view gets search lifecycle callbacks (start, one found, all found, stopped, canceled), connect
 * results, bond-state changes and update data.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;

import java.util.List;

public interface IPrinterList {
    interface Presenter {
        void connectBlueDevice(String mac, String name);

        void disConnectBlueDevice(String mac,String name);

        /**
         * Takes the list that found devices are to be gathered into.
         */
        void searchBlueDevice(List<String> mPrinterList);

        void checkUpdate();
    }

    interface View extends BaseView {
        void onBlueSearchCanceled();

        /**
         * On success the full device list is sent along with the connected mac and name, so the
         * view can redraw every row.
         */
        void onConnectBlueDeviceSuccess(List<BluetoothData> devices,String mac, String name);

        void onConnectBlueFail(String mac);

        void onBlueDevicFoundedOne(BluetoothData device);

        void onBlueDeviceFounded(List<BluetoothData> searchDeviceList);

        void onBlueSearchStopped();

        void onBlueSearchStart();

        /**
         * Gets the device list, the affected mac and the new bond state as an int.
         */
        void onBlueBondStateChanged(List<BluetoothData> devices,String mac, int bondState);

        void onCheckSuccess(CheckUpdateData updateData);

    }
}
