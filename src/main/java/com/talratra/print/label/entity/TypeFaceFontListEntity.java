/*
 * API result that carries a list of fonts; the list is null until setList is called.
 */
package com.talratra.print.label.entity;

import java.util.List;

import api.ApiResult;

public class TypeFaceFontListEntity extends ApiResult {

    private List<TypeFaceFont> list;

    public List<TypeFaceFont> getList() {
        return list;
    }

    public void setList(List<TypeFaceFont> list) {
        this.list = list;
    }
}
