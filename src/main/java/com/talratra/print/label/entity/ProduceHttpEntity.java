/*
 * Holds an account's products as ProduceContent objects carried on top of ApiResult; the list is
 * null until set.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * The products of an account.
 */
public class ProduceHttpEntity extends ApiResult {

    private List<ProduceContent> list;

    public List<ProduceContent> getList() {
        return list;
    }

    public void setList(List<ProduceContent> list) {
        this.list = list;
    }
}
