/*
 * Wraps a Bluetooth search result with its bond state, a connected flag and the device class, so
 * it can be passed between Android components as a Parcelable. The constructor reads the device
 * class once from the result. Marking the item connected also marks it bonded. Equality compares
 * all five values, but hashing uses only the name and address, so equal objects still hash alike.
 */
package com.talratra.print.label.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.inuker.bluetooth.library.search.SearchResult;

public class BluetoothData implements Parcelable {

    private SearchResult searchResult;
    private int bondState;
    private boolean isConnect = false;
    private int devicesType;


    public BluetoothData(SearchResult searchResult,int bondState){
        this.searchResult = searchResult;
        this.bondState = bondState;
        // Any missing link in this chain leaves devicesType at its default of 0 instead of
        // throwing.
        if (searchResult != null && searchResult.device != null && searchResult.device.getBluetoothClass() != null) {
            devicesType = searchResult.device.getBluetoothClass().getDeviceClass();
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BluetoothData data = (BluetoothData) o;

        // Two entries for the same name and address are unequal here if their bond state,
        // connection flag or device class differs.
        if (bondState != data.bondState) return false;
        if (isConnect != data.isConnect) return false;
        if (devicesType != data.devicesType) return false;
        if (!searchResult.getName().equals(data.searchResult.getName()))return false;
        if (!searchResult.getAddress().equals(data.searchResult.getAddress()))return false;
        return true;
    }

    /**
     * Passing true forces the bond state to BOND_BONDED. Passing false leaves the bond state as it
     * was.
     */
    public void setConnect(boolean connect) {
        isConnect = connect;
        if (isConnect){
            setBondState(BluetoothDevice.BOND_BONDED);
        }
    }

    public int getBondState() {
        return bondState;
    }

    public int getDevicesType() {
        return devicesType;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    @Override
    public int hashCode() {
        // A null result hashes to 0, and a null name or address adds 0.
        if (searchResult == null) return 0;
        String name = searchResult.getName();
        String address = searchResult.getAddress();
        return 31 * (name != null ? name.hashCode() : 0) + (address != null ? address.hashCode() : 0);
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public void setDevicesType(int devicesType) {
        this.devicesType = devicesType;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor must read them back in
        // exactly the same order and types.
        dest.writeParcelable(this.searchResult, flags);
        dest.writeInt(this.bondState);
        // The boolean is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isConnect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.devicesType);
    }

    protected BluetoothData(Parcel in) {
        this.searchResult = in.readParcelable(SearchResult.class.getClassLoader());
        this.bondState = in.readInt();
        this.isConnect = in.readByte() != 0;
        this.devicesType = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<BluetoothData> CREATOR = new Creator<BluetoothData>() {
        @Override
        public BluetoothData createFromParcel(Parcel source) {
            return new BluetoothData(source);
        }

        @Override
        public BluetoothData[] newArray(int size) {
            return new BluetoothData[size];
        }
    };
}
