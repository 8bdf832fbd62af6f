/*
 * Extends ApiResult so a response can also carry a list of AdData entries.
 */
package com.talratra.print.label.entity;

import java.util.List;

import api.ApiResult;

public class AdDataList extends ApiResult {
    private List<AdData> list;

    public List<AdData> getList() {
        return list;
    }

    public void setList(List<AdData> list) {
        this.list = list;
    }
}
