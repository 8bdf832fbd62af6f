/*
 * Holds one spreadsheet cell as a column number, a row number and a string value. The cell can
 * travel through Gson under the short keys E, R and V, through Java serialization, or through an
 * Android Parcel. writeToParcel, readFromParcel and the Parcel constructor all use the same order
 * (column, row, value), so changing one of them means changing all three.
 */
package com.zalvitec.excel.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CellData implements Serializable, Parcelable, Cloneable {
    @SerializedName("E")
    private int columnNumber;//列
    @SerializedName("R")
    private int rowNumber;//行
    @SerializedName("V")
    private String value;

    public CellData(int columnNumber, int rowNumber, String value) {
        this.columnNumber = columnNumber;
        this.rowNumber = rowNumber;
        this.value = value;
    }



    //region get set
    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    //endregion

    @Override
    public boolean equals(Object o) {
        // Two cells are equal only when column, row and value all match. A null value equals only
        // another null value.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellData cellData = (CellData) o;

        if (columnNumber != cellData.columnNumber) return false;
        if (rowNumber != cellData.rowNumber) return false;
        return value != null ? value.equals(cellData.value) : cellData.value == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal cells always hash alike. A null value
        // adds 0.
        int result = columnNumber;
        result = 31 * result + rowNumber;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnNumber);
        dest.writeInt(this.rowNumber);
        dest.writeString(this.value);
    }

    /**
     * Refills an existing object in place. The parcel must have been written by writeToParcel,
     * because the fields are read back in the order they were written.
     */
    public void readFromParcel(Parcel source) {
        this.columnNumber = source.readInt();
        this.rowNumber = source.readInt();
        this.value = source.readString();
    }

    @Override
    public String toString() {
        return "CellData{" +
                "columnNumber=" + columnNumber +
                ", rowNumber=" + rowNumber +
                ", value='" + value + '\'' +
                '}';
    }

    protected CellData(Parcel in) {
        this.columnNumber = in.readInt();
        this.rowNumber = in.readInt();
        this.value = in.readString();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // A shallow copy: the copy has the same numbers and shares the value string.
        return super.clone();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and a string, with no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild cells from a parcel. createFromParcel goes through the
     * protected Parcel constructor, which is also used for the typed list in ColumnExcelEntity.
     */
    public static final Creator<CellData> CREATOR = new Creator<CellData>() {
        @Override
        public CellData createFromParcel(Parcel source) {
            return new CellData(source);
        }

        @Override
        public CellData[] newArray(int size) {
            return new CellData[size];
        }
    };
}
