/*
 * Groups device types under a series name and a drawable resource id, and keeps a parallel list of
 * each device's filter info.
 */
package com.talratra.print.label.entity;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class SeriesEntity {
    private String series;

    private List<DeviceTypeEntity> entityList;

    private List<String> filterInfoList;

    @DrawableRes
    private int resId;

    public SeriesEntity(String series, int resId) {
        this.series = series;
        this.resId = resId;
    }

    /**
     * Rebuilds filterInfoList on every call, so element i is the filter info of device i; a null
     * list throws NullPointerException in the loop after entityList has already been assigned.
     */
    public void setEntityList(List<DeviceTypeEntity> entityList) {
        this.entityList = entityList;
        List<String> strings = new ArrayList<>();
        for (DeviceTypeEntity deviceTypeEntity : entityList) {
            strings.add(deviceTypeEntity.getFilterInfo());
        }
        filterInfoList = strings;
    }

    public List<DeviceTypeEntity> getEntityList() {
        return entityList;
    }

    public List<String> getFilterInfoList() {
        return filterInfoList;
    }

    public int getResId() {
        return resId;
    }

    public String getSeries() {
        return series;
    }

    /**
     * Setting filterInfoList directly leaves entityList untouched, so the two lists can stop
     * matching index for index.
     */
    public void setFilterInfoList(List<String> filterInfoList) {
        this.filterInfoList = filterInfoList;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}
