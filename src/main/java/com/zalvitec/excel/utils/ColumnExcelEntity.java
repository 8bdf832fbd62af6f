/*
 * Holds one spreadsheet column: its header name, the name of the file it came from, and its cells
 * as a list of CellData. The column can be stored by Gson under the keys N, F and D, by Java
 * serialization, or in a Parcel. The parcel order is name, file name, then the typed cell list,
 * and writeToParcel and the Parcel constructor must keep that order in step. getWheelText supplies
 * the header name as the text required by IWheelEntity.
 */
package com.zalvitec.excel.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zyyoona7.wheel.IWheelEntity;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ColumnExcelEntity implements Serializable, Parcelable, IWheelEntity, Cloneable{
    @SerializedName("N")
    private String name;
    @SerializedName("F")
    private String fileName;
    @SerializedName("D")
    private ArrayList<CellData> cellDataArrayList;

    public ColumnExcelEntity() {
    }

    public ColumnExcelEntity(String name, ArrayList<CellData> cellDataArrayList) {
        this.name = name;
        this.cellDataArrayList = cellDataArrayList;
    }

    public ColumnExcelEntity(String fileName, String name, ArrayList<CellData> cellDataArrayList) {
        this.fileName = fileName;
        this.name = name;
        this.cellDataArrayList = cellDataArrayList;
    }

    //region get set
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CellData> getCellDataArrayList() {
        return cellDataArrayList;
    }

    public void setCellDataArrayList(ArrayList<CellData> cellDataArrayList) {
        this.cellDataArrayList = cellDataArrayList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    //endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColumnExcelEntity that = (ColumnExcelEntity) o;

        // Compares file name, name and cell list. Lists are equal when they have the same size and
        // each pair of CellData objects is equal.
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return cellDataArrayList != null ? cellDataArrayList.equals(that.cellDataArrayList) : that.cellDataArrayList == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal columns hash alike even
        // though the fields are combined in a different order.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (cellDataArrayList != null ? cellDataArrayList.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.fileName);
        // Writes each CellData with its own writeToParcel, after the two strings.
        dest.writeTypedList(this.cellDataArrayList);
    }

    @Override
    protected ColumnExcelEntity clone() throws CloneNotSupportedException {
        // super.clone copies the fields but shares the list, so the list is cloned too. Adding or
        // removing cells in the copy then leaves the original's list alone, but the CellData
        // objects inside are still the same instances in both.
        ColumnExcelEntity clone = (ColumnExcelEntity) super.clone();
        if (clone != null) {
            clone.fileName = this.fileName;
            clone.cellDataArrayList = (ArrayList<CellData>) this.cellDataArrayList.clone();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ColumnExcelEntity(Parcel in) {
        this.name = in.readString();
        this.fileName = in.readString();
        // Rebuilds each element with CellData.CREATOR, in the order writeToParcel wrote them.
        this.cellDataArrayList = in.createTypedArrayList(CellData.CREATOR);
    }

    public static final Creator<ColumnExcelEntity> CREATOR = new Creator<ColumnExcelEntity>() {
        @Override
        public ColumnExcelEntity createFromParcel(Parcel source) {
            return new ColumnExcelEntity(source);
        }

        @Override
        public ColumnExcelEntity[] newArray(int size) {
            return new ColumnExcelEntity[size];
        }
    };

    @Override
    public String getWheelText() {
        return name;
    }
}
